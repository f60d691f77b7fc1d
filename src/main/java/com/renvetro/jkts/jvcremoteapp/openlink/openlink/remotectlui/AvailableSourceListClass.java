/*
 * Holds one source entry as three Constants enum values (type, category, status), with no
 * behavior.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui;

import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

/**
 * AvailableSourceListClass
 */
public class AvailableSourceListClass {
    public Constants.SRC_TYPE src_type;
    public Constants.SRC_CAT src_cat;
    public Constants.SRC_STATUS src_status;

}
