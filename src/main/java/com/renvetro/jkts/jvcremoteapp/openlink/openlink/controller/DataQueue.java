/*
 * Keeps two separate first-in-first-out queues, one of entries with a byte-array payload and one
 * with an int-array payload. Each entry also holds three header bytes and a size. A producer calls
 * an add method and a consumer polls the matching remove method, which logs and returns null when
 * that queue is empty. Adding, removing and clear lock this one instance, so the two queues share
 * a single lock.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller;

import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;

import java.util.ArrayList;
import java.util.List;

public class DataQueue {
    List<JK_DataQueueElement> codeQueue = new ArrayList<JK_DataQueueElement>();
    JK_DataQueueElement tmpqueue;

    List<JK_DataQueueElement2> codeQueue2 = new ArrayList<JK_DataQueueElement2>();
    JK_DataQueueElement2 tmpqueue2;

    int iCQueueMaxLen;


    //data Q---------------------------
    public class JK_DataQueueElement {
        public byte Daddr;
        public byte Dcat;
        public byte Dcmd;
        public int payload_size;
        public byte[] payload;
    }

    public void createDataQueueList(int InputMAXLen) {
        iCQueueMaxLen = InputMAXLen;
    }


    /**
     * pcontent is stored by reference, not copied, so a caller that reuses its buffer after this
     * call changes the queued payload too. plen is kept as given and is not checked against
     * pcontent's length.
     */
    public synchronized void addDataQueueList(byte paddr, byte pdcat, byte pdcont, int plen, byte[] pcontent) {
        tmpqueue = new JK_DataQueueElement();
        tmpqueue.Daddr = paddr;
        tmpqueue.Dcat = pdcat;
        tmpqueue.Dcmd = pdcont;
        tmpqueue.payload_size = plen;
        tmpqueue.payload = pcontent;

        codeQueue.add(tmpqueue);
    }

    public synchronized JK_DataQueueElement removeAvaiableDataQueueList() {
        int MsgQElementCt = codeQueue.size();

        if (MsgQElementCt == 0) {
            JK_Log.displaySVData("RM DataQ", "Data Queue Empty", false);
            return null;
        }

        // Elements added through addDataQueueList are never null, so the first pass removes index
        // 0 and returns it: with A then B queued, A comes out first and B is left.
        for (int i = 0; i < MsgQElementCt; i++) {
            JK_DataQueueElement gotelement = codeQueue.remove(i);
            if (gotelement != null) {
                return gotelement;
            }
        }
        return tmpqueue;
    }

    /**
     * Empties only the byte-array queue; entries in codeQueue2 stay.
     */
    public synchronized void clear() {
        codeQueue.clear();
    }
    //data Q---------------------------

    //data Q---------------------------
    public class JK_DataQueueElement2 {
        public byte Daddr;
        public byte Dcat;
        public byte Dcmd;
        public int payload_size;
        public int[] payload;
    }

    public synchronized void addDataQueueList2(byte paddr, byte pdcat, byte pdcont, int plen, int[] pcontent) {
        tmpqueue2 = new JK_DataQueueElement2();
        tmpqueue2.Daddr = paddr;
        tmpqueue2.Dcat = pdcat;
        tmpqueue2.Dcmd = pdcont;
        tmpqueue2.payload_size = plen;
        tmpqueue2.payload = pcontent;

        codeQueue2.add(tmpqueue2);
    }

    /**
     * Same order as the byte-array remove: an empty queue logs and returns null, otherwise the
     * oldest entry is removed and returned.
     */
    public synchronized JK_DataQueueElement2 removeAvaiableDataQueueList2() {
        int MsgQElementCt = codeQueue2.size();

        if (MsgQElementCt == 0) {
            JK_Log.displaySVData("RM DataQ", "Data Queue Empty", false);
            return null;
        }

        for (int i = 0; i < MsgQElementCt; i++) {
            JK_DataQueueElement2 gotelement2 = codeQueue2.remove(i);
            if (gotelement2 != null) {
                return gotelement2;
            }
        }
        return tmpqueue2;
    }

    //data Q---------------------------
}
