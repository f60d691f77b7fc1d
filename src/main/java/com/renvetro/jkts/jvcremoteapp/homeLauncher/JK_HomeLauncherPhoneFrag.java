/*
 * Shows one page of four speed-dial contact slots, each backed by a database row whose ID is page
 * index times four plus the slot number. onCreateView inflates and wires the views, then
 * onActivityCreated applies the saved edit mode and fills each slot from the database. Tapping a
 * filled slot opens the call screen for that ID. Tapping an empty slot saves the ID in shared
 * preferences and starts the add-contact screen; onActivityResult reads the ID back, redraws the
 * slot and writes the row. Delete buttons blank a slot and remove its row, and long clicks are
 * passed to the hosting activity.
 */
package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import com.renvetro.jkts.jvcremoteapp.openlink.models.HomeLauncherPhoneModel;
import com.renvetro.jkts.jvcremoteapp.openlink.localdb.HomeLauncherPhoneDBHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

/**
 * One instance listens for clicks and long clicks on every slot view, and onClick tells the slots
 * apart by view id.
 */
public class JK_HomeLauncherPhoneFrag extends Fragment implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Key under which newInstance stores the page position and onCreateView reads it back.
     */
    private static final String FRAG_INDEX = "FragIndex";
    /**
     * Slot numbers 1 to 4; they are the case labels in onActivityCreated, updateFragButton and
     * onActivityResult.
     */
    static final int BUTTON1 = 1;
    static final int BUTTON2 = 2;
    static final int BUTTON3 = 3;
    static final int BUTTON4 = 4;
    /**
     * Slots per page, used as the multiplier in every contact ID: page 2, slot 3 gives 2 * 4 + 3 =
     * 11.
     */
    static final int NUM_OF_BUTTONS = 4;
    private static Context _context;
    /**
     * Set in onActivityCreated, replaced in updateFragButton and closed in onDestroyView; onClick
     * and onActivityResult need it to be set already.
     */
    HomeLauncherPhoneDBHelper db;
    SharedPreferences prefer;

    private ViewGroup home;
    /**
     * Page position, -1 until onCreateView reads the arguments; every contact ID is derived from
     * it.
     */
    private int index = -1;
    private LinearLayout _buttonLayout1, _buttonLayout2, _buttonLayout3, _buttonLayout4;
    private LinearLayout _ll_infoLayout1, _ll_infoLayout2, _ll_infoLayout3, _ll_infoLayout4;
    private ImageView _photoView1, _photoView2, _photoView3, _photoView4;
    private TextView _nameView1, _nameView2, _nameView3, _nameView4;
    private TextView _labelView1, _labelView2, _labelView3, _labelView4;
    private TextView _numberView1, _numberView2, _numberView3, _numberView4;
    private ImageButton _ib_deletebutton1, _ib_deletebutton2, _ib_deletebutton3, _ib_deletebutton4;
    private LinearLayout _ll_homelauncherphonelist1;

    /**
     * Identifies the add-contact result in onActivityResult.
     */
    final int MY_REQUEST_CODE = 42;

    /**
     * Puts the position in the arguments bundle, which the framework keeps when it recreates the
     * fragment; the context goes into a static field shared by all instances.
     */
    public static JK_HomeLauncherPhoneFrag newInstance(Context context, int position) {
        JK_HomeLauncherPhoneFrag f = new JK_HomeLauncherPhoneFrag();
        Bundle args = new Bundle();
        args.putInt(FRAG_INDEX, position);
        f.setArguments(args);
        _context = context;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root does not take layout params from the container.
        home = (ViewGroup) inflater.inflate(R.layout.homelauncherphonelist1, null);
        // Keeps this instance, with its fields and db, across configuration changes of the
        // activity.
        this.setRetainInstance(true);
        Bundle b = getArguments();
        // Needs the fragment to be built through newInstance; otherwise getArguments returns null
        // and this line throws.
        index = b.getInt(FRAG_INDEX);

        _buttonLayout1 = (LinearLayout) home.findViewById(R.id.buttonLayout1);
        _buttonLayout2 = (LinearLayout) home.findViewById(R.id.buttonLayout2);
        _buttonLayout3 = (LinearLayout) home.findViewById(R.id.buttonLayout3);
        _buttonLayout4 = (LinearLayout) home.findViewById(R.id.buttonLayout4);
        _ll_infoLayout1 = (LinearLayout) home.findViewById(R.id.ll_infoLayout1);
        _ll_infoLayout2 = (LinearLayout) home.findViewById(R.id.ll_infoLayout2);
        _ll_infoLayout3 = (LinearLayout) home.findViewById(R.id.ll_infoLayout3);
        _ll_infoLayout4 = (LinearLayout) home.findViewById(R.id.ll_infoLayout4);
        _photoView1 = (ImageView) home.findViewById(R.id.photoView1);
        _photoView2 = (ImageView) home.findViewById(R.id.photoView2);
        _photoView3 = (ImageView) home.findViewById(R.id.photoView3);
        _photoView4 = (ImageView) home.findViewById(R.id.photoView4);
        _nameView1 = (TextView) home.findViewById(R.id.nameView1);
        _nameView2 = (TextView) home.findViewById(R.id.nameView2);
        _nameView3 = (TextView) home.findViewById(R.id.nameView3);
        _nameView4 = (TextView) home.findViewById(R.id.nameView4);
        _labelView1 = (TextView) home.findViewById(R.id.labelView1);
        _labelView2 = (TextView) home.findViewById(R.id.labelView2);
        _labelView3 = (TextView) home.findViewById(R.id.labelView3);
        _labelView4 = (TextView) home.findViewById(R.id.labelView4);
        _numberView1 = (TextView) home.findViewById(R.id.numberView1);
        _numberView2 = (TextView) home.findViewById(R.id.numberView2);
        _numberView3 = (TextView) home.findViewById(R.id.numberView3);
        _numberView4 = (TextView) home.findViewById(R.id.numberView4);
        _ib_deletebutton1 = (ImageButton) home.findViewById(R.id.deleteButton1);
        _ib_deletebutton2 = (ImageButton) home.findViewById(R.id.deleteButton2);
        _ib_deletebutton3 = (ImageButton) home.findViewById(R.id.deleteButton3);
        _ib_deletebutton4 = (ImageButton) home.findViewById(R.id.deleteButton4);

        // Slot layouts and delete buttons share onClick, which picks between calling, adding and
        // deleting.
        _buttonLayout1.setOnClickListener(this);
        _buttonLayout2.setOnClickListener(this);
        _buttonLayout3.setOnClickListener(this);
        _buttonLayout4.setOnClickListener(this);
        _ib_deletebutton1.setOnClickListener(this);
        _ib_deletebutton2.setOnClickListener(this);
        _ib_deletebutton3.setOnClickListener(this);
        _ib_deletebutton4.setOnClickListener(this);

        // Long clicks on the page container and on each slot all go to onLongClick.
        _ll_homelauncherphonelist1 = (LinearLayout) home.findViewById(R.id.ll_homelauncherphonelist1);
        _ll_homelauncherphonelist1.setOnLongClickListener(this);
        _buttonLayout1.setOnLongClickListener(this);
        _buttonLayout2.setOnLongClickListener(this);
        _buttonLayout3.setOnLongClickListener(this);
        _buttonLayout4.setOnLongClickListener(this);
        return home;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Edit mode is stored under "PhoneEditMode" and defaults to off; the views must exist
        // before this runs, because setInEditMode changes them.
        prefer = getActivity().getSharedPreferences("JK_HomeLauncher", Activity.MODE_PRIVATE);
        setInEditMode(prefer.getBoolean("PhoneEditMode", false));

        db = new HomeLauncherPhoneDBHelper(getActivity());

        // Each pass fills one slot. The switch gives each slot its own set of views.
        for (int i = 1; i <= NUM_OF_BUTTONS; i++) {
            switch (i) {
                case BUTTON1:
                    // Slot 1 holds ID 1 on page 0 and ID 5 on page 1.
                    int contactName1 = (index * NUM_OF_BUTTONS) + 1;
                    // With no row, the slot shows the add icon and hides its info block, so the
                    // next tap starts the add flow.
                    if (db.getContactExists(contactName1) == false) {
                        _photoView1.setImageResource(R.drawable.icon_add);
                        _ll_infoLayout1.setVisibility(View.GONE);
                        _nameView1.setText("");
                        _labelView1.setText("");
                        _numberView1.setText("");
                    } else {
                        HomeLauncherPhoneModel c = db.getContact(contactName1);
                        Uri uri = c.getUri();
                        // If the stored URI gives no image, the drawable stays null and the
                        // default contact picture is shown instead.
                        _photoView1.setImageURI(uri);

                        if(_photoView1.getDrawable() == null)
                        {
                            _photoView1.setImageResource(R.drawable.ic_contact_picture);
                        }

                        _ll_infoLayout1.setVisibility(View.VISIBLE);
                        _nameView1.setText(c.getName());
                        _labelView1.setText(c.getPhoneLabelType());
                        _numberView1.setText(c.getPhoneNumber());
                    }
                    break;
                case BUTTON2:
                    int contactName2 = (index * NUM_OF_BUTTONS) + 2;
                    if (db.getContactExists(contactName2) == false) {
                        _photoView2.setImageResource(R.drawable.icon_add);
                        _ll_infoLayout2.setVisibility(View.GONE);
                        _nameView2.setText("");
                        _labelView2.setText("");
                        _numberView2.setText("");
                    } else {
                        HomeLauncherPhoneModel c = db.getContact(contactName2);
                        Uri uri = c.getUri();
                        _photoView2.setImageURI(uri);

                        if(_photoView2.getDrawable() == null)
                        {
                            _photoView2.setImageResource(R.drawable.ic_contact_picture);
                        }

                        _ll_infoLayout2.setVisibility(View.VISIBLE);
                        _nameView2.setText(c.getName());
                        _labelView2.setText(c.getPhoneLabelType());
                        _numberView2.setText(c.getPhoneNumber());
                    }
                    break;
                case BUTTON3:
                    int contactName3 = (index * NUM_OF_BUTTONS) + 3;
                    if (db.getContactExists(contactName3) == false) {
                        _photoView3.setImageResource(R.drawable.icon_add);
                        _ll_infoLayout3.setVisibility(View.GONE);
                        _nameView3.setText("");
                        _labelView3.setText("");
                        _numberView3.setText("");
                    } else {
                        HomeLauncherPhoneModel c = db.getContact(contactName3);
                        Uri uri = c.getUri();
                        _photoView3.setImageURI(uri);

                        if(_photoView3.getDrawable() == null)
                        {
                            _photoView3.setImageResource(R.drawable.ic_contact_picture);
                        }

                        _ll_infoLayout3.setVisibility(View.VISIBLE);
                        _nameView3.setText(c.getName());
                        _labelView3.setText(c.getPhoneLabelType());
                        _numberView3.setText(c.getPhoneNumber());
                    }
                    break;
                case BUTTON4:
                    int contactName4 = (index * NUM_OF_BUTTONS) + 4;
                    if (db.getContactExists(contactName4) == false) {
                        _photoView4.setImageResource(R.drawable.icon_add);
                        _ll_infoLayout4.setVisibility(View.GONE);
                        _nameView4.setText("");
                        _labelView4.setText("");
                        _numberView4.setText("");
                    } else {
                        HomeLauncherPhoneModel c = db.getContact(contactName4);
                        Uri uri = c.getUri();
                        _photoView4.setImageURI(uri);

                        if(_photoView4.getDrawable() == null)
                        {
                            _photoView4.setImageResource(R.drawable.ic_contact_picture);
                        }

                        _ll_infoLayout4.setVisibility(View.VISIBLE);
                        _nameView4.setText(c.getName());
                        _labelView4.setText(c.getPhoneLabelType());
                        _numberView4.setText(c.getPhoneNumber());
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // call is set for slot taps; delete is set only for a delete tap whose row exists. Any
        // other id leaves both false and nothing happens.
        boolean call, delete;
        int buttonNo = 0;

        call = delete = false;

        switch (v.getId()) {
            case R.id.buttonLayout1:
                call = true;
                // buttonNo is the contact ID, not the slot number.
                buttonNo = (index * NUM_OF_BUTTONS) + 1;
                break;
            case R.id.buttonLayout2:
                call = true;
                buttonNo = (index * NUM_OF_BUTTONS) + 2;
                break;
            case R.id.buttonLayout3:
                call = true;
                buttonNo = (index * NUM_OF_BUTTONS) + 3;
                break;
            case R.id.buttonLayout4:
                call = true;
                buttonNo = (index * NUM_OF_BUTTONS) + 4;
                break;
            case R.id.deleteButton1:
                buttonNo = (index * NUM_OF_BUTTONS) + 1;
                // The view is blanked here, but the row is only removed at the bottom of onClick;
                // a delete tap on an empty slot does nothing.
                if (db.getContactExists(buttonNo) == true) {
                    delete = true;
                    _photoView1.setImageResource(R.drawable.icon_add);
                    _ll_infoLayout1.setVisibility(View.GONE);
                    _nameView1.setText("");
                    _labelView1.setText("");
                    _numberView1.setText("");
                }
                break;
            case R.id.deleteButton2:
                buttonNo = (index * NUM_OF_BUTTONS) + 2;
                if (db.getContactExists(buttonNo) == true) {
                    delete = true;
                    _photoView2.setImageResource(R.drawable.icon_add);
                    _ll_infoLayout2.setVisibility(View.GONE);
                    _nameView2.setText("");
                    _labelView2.setText("");
                    _numberView2.setText("");
                }
                break;
            case R.id.deleteButton3:
                buttonNo = (index * NUM_OF_BUTTONS) + 3;
                if (db.getContactExists(buttonNo) == true) {
                    delete = true;
                    _photoView3.setImageResource(R.drawable.icon_add);
                    _ll_infoLayout3.setVisibility(View.GONE);
                    _nameView3.setText("");
                    _labelView3.setText("");
                    _numberView3.setText("");
                }
                break;
            case R.id.deleteButton4:
                buttonNo = (index * NUM_OF_BUTTONS) + 4;
                if (db.getContactExists(buttonNo) == true) {
                    delete = true;
                    _photoView4.setImageResource(R.drawable.icon_add);
                    _ll_infoLayout4.setVisibility(View.GONE);
                    _nameView4.setText("");
                    _labelView4.setText("");
                    _numberView4.setText("");
                }
                break;
            default:
                break;
        }

        // Only the add path writes to these preferences.
        SharedPreferences pref = getActivity().getSharedPreferences("JK_HomeLauncher", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        if (call == true) {
            // Whether the row exists decides between calling and adding: a filled slot opens the
            // call screen, an empty one opens the add screen.
            if (db.getContactExists(buttonNo)) {
                Intent intent = new Intent(getActivity().getBaseContext(), JK_HomeLauncherPhoneCall.class);
                Bundle extras = new Bundle();
                // The call screen gets the contact ID under "contactID".
                extras.putInt("contactID", buttonNo);
                intent.putExtras(extras);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.homelauncher_anim_fade_in, 0);
            } else {
                // The ID is written with commit, which is synchronous, before the add screen
                // starts. The result intent does not carry it, so onActivityResult has to read it
                // back from here.
                editor.putInt("PhoneButtonNo", buttonNo);
                editor.commit();
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(new Intent(getActivity().getBaseContext(),
                        JK_HomeLauncherPhone_AddContact.class), MY_REQUEST_CODE);
                getActivity().overridePendingTransition(R.anim.fade, 0);
            }
        } else if (delete == true) {
            // The row is removed after the view was already blanked in the switch above.
            db.deleteContact(buttonNo);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        ((JK_HomeLauncherPhone) getActivity()).LongClickEvent();
        return true;
    }

    /**
     * On, it shows the delete buttons and disables the slot layouts so taps cannot call or add.
     * Off, it does the reverse. The views must already be inflated.
     */
    public void setInEditMode(boolean state) {
        if (!state) {
            _ib_deletebutton1.setVisibility(View.GONE);
            _ib_deletebutton2.setVisibility(View.GONE);
            _ib_deletebutton3.setVisibility(View.GONE);
            _ib_deletebutton4.setVisibility(View.GONE);
            _buttonLayout1.setEnabled(true);
            _buttonLayout1.setClickable(true);
            _buttonLayout2.setEnabled(true);
            _buttonLayout2.setClickable(true);
            _buttonLayout3.setEnabled(true);
            _buttonLayout3.setClickable(true);
            _buttonLayout4.setEnabled(true);
            _buttonLayout4.setClickable(true);
        } else {
            _ib_deletebutton1.setVisibility(View.VISIBLE);
            _ib_deletebutton2.setVisibility(View.VISIBLE);
            _ib_deletebutton3.setVisibility(View.VISIBLE);
            _ib_deletebutton4.setVisibility(View.VISIBLE);
            _buttonLayout1.setEnabled(false);
            _buttonLayout1.setClickable(false);
            _buttonLayout2.setEnabled(false);
            _buttonLayout2.setClickable(false);
            _buttonLayout3.setEnabled(false);
            _buttonLayout3.setClickable(false);
            _buttonLayout4.setEnabled(false);
            _buttonLayout4.setClickable(false);
        }

    }

    /**
     * Loads the URI into a throwaway ImageView and reports whether any drawable came out; it needs
     * an attached activity.
     */
    public Boolean CheckUriValid(Uri uri) {
        ImageView imageView = new ImageView( getActivity());
        imageView.setImageURI(uri);
        if (imageView.getDrawable() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns -1 before onCreateView has run.
     */
    public int getPosition() {
        return index;
    }

    /**
     * Redraws one slot (1 to 4) from a newly opened helper, which is also assigned to db; any
     * other number changes nothing.
     */
    public void updateFragButton(int updateButtonNo) {
        db = new HomeLauncherPhoneDBHelper(getActivity());
        // Page 1, slot 2 gives ID 1 * 4 + 2 = 6.
        int contactID = (index * NUM_OF_BUTTONS) + updateButtonNo;

        switch (updateButtonNo) {
            case BUTTON1:
                if (!db.getContactExists(contactID)) {
                    _photoView1.setImageResource(R.drawable.icon_add);
                    _ll_infoLayout1.setVisibility(View.GONE);
                    _nameView1.setText("");
                    _labelView1.setText("");
                    _numberView1.setText("");
                } else {
                    HomeLauncherPhoneModel c = db.getContact(contactID);
                    Uri uri = c.getUri();
                    _photoView1.setImageURI(uri);

                    if(_photoView1.getDrawable() == null)
                    {
                        _photoView1.setImageResource(R.drawable.ic_contact_picture);
                    }

                    _ll_infoLayout1.setVisibility(View.VISIBLE);
                    _nameView1.setText(c.getName());
                    _labelView1.setText(c.getPhoneLabelType());
                    _numberView1.setText(c.getPhoneNumber());
                }
                break;
            case BUTTON2:
                if (!db.getContactExists(contactID)) {
                    _photoView2.setImageResource(R.drawable.icon_add);
                    _ll_infoLayout2.setVisibility(View.GONE);
                    _nameView2.setText("");
                    _labelView2.setText("");
                    _numberView2.setText("");
                } else {
                    HomeLauncherPhoneModel c = db.getContact(contactID);
                    Uri uri = c.getUri();
                    _photoView2.setImageURI(uri);

                    if(_photoView2.getDrawable() == null)
                    {
                        _photoView2.setImageResource(R.drawable.ic_contact_picture);
                    }

                    _ll_infoLayout2.setVisibility(View.VISIBLE);
                    _nameView2.setText(c.getName());
                    _labelView2.setText(c.getPhoneLabelType());
                    _numberView2.setText(c.getPhoneNumber());
                }
                break;
            case BUTTON3:
                if (!db.getContactExists(contactID)) {
                    _photoView3.setImageResource(R.drawable.icon_add);
                    _ll_infoLayout3.setVisibility(View.GONE);
                    _nameView3.setText("");
                    _labelView3.setText("");
                    _numberView3.setText("");
                } else {
                    HomeLauncherPhoneModel c = db.getContact(contactID);
                    Uri uri = c.getUri();
                    _photoView3.setImageURI(uri);

                    if(_photoView3.getDrawable() == null)
                    {
                        _photoView3.setImageResource(R.drawable.ic_contact_picture);
                    }

                    _ll_infoLayout3.setVisibility(View.VISIBLE);
                    _nameView3.setText(c.getName());
                    _labelView3.setText(c.getPhoneLabelType());
                    _numberView3.setText(c.getPhoneNumber());
                }
                break;
            case BUTTON4:
                if (!db.getContactExists(contactID)) {
                    _photoView4.setImageResource(R.drawable.icon_add);
                    _ll_infoLayout4.setVisibility(View.GONE);
                    _nameView4.setText("");
                    _labelView4.setText("");
                    _numberView4.setText("");
                } else {
                    HomeLauncherPhoneModel c = db.getContact(contactID);
                    Uri uri = c.getUri();
                    _photoView4.setImageURI(uri);

                    if(_photoView4.getDrawable() == null)
                    {
                        _photoView4.setImageResource(R.drawable.ic_contact_picture);
                    }

                    _ll_infoLayout4.setVisibility(View.VISIBLE);
                    _nameView4.setText(c.getName());
                    _labelView4.setText(c.getPhoneLabelType());
                    _numberView4.setText(c.getPhoneNumber());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                SharedPreferences pref = getActivity().getSharedPreferences("JK_HomeLauncher", Activity.MODE_PRIVATE);
                // The ID saved by onClick before the add screen started; it is 0 if nothing was
                // saved.
                int contactButtonNo = pref.getInt("PhoneButtonNo", 0);
                HomeLauncherPhoneModel newContact = new HomeLauncherPhoneModel();
                // The phone ID is the slot's contact ID, which is the key that getContactExists
                // and getContact use.
                newContact.setPhoneID(contactButtonNo);
                newContact.setName(data.getStringExtra("ContactName"));
                newContact.setPhoneLabelType(data.getStringExtra("ContactPhoneLabelType"));
                newContact.setPhoneNumber(data.getStringExtra("ContactPhoneNumber"));
                newContact.setPhoneNumberEnabled(true);
                // Uri.parse throws if the extra is missing, so the add screen must always send
                // "ContactUriString".
                newContact.setUri(Uri.parse(data.getStringExtra("ContactUriString")));

                // Position of the button within its page (1..4)
                int buttonID = contactButtonNo - (contactButtonNo - 1) / NUM_OF_BUTTONS * NUM_OF_BUTTONS;
                // For ID 11: (11 - 1) / 4 = 2, then 11 - 8 = 3, so slot 3. For ID 8: 7 / 4 = 1,
                // then 8 - 4 = 4, so slot 4. For ID 0: integer division of -1 by 4 is 0, so the
                // result is 0, no view changes, but the row is still written below.
                switch (buttonID) {
                    case BUTTON1:
                        // Checks the URI first and loads it only if it gives an image; otherwise
                        // the default picture is shown.
                        if (CheckUriValid(newContact.getUri())) {
                            _photoView1.setImageURI(newContact.getUri());
                        } else
                            _photoView1.setImageResource(R.drawable.ic_contact_picture);
                        _ll_infoLayout1.setVisibility(View.VISIBLE);
                        _nameView1.setText(newContact.getName());
                        _labelView1.setText(newContact.getPhoneLabelType());
                        _numberView1.setText(newContact.getPhoneNumber());
                        break;
                    case BUTTON2:
                        if (CheckUriValid(newContact.getUri())) {
                            _photoView2.setImageURI(newContact.getUri());
                        } else
                            _photoView2.setImageResource(R.drawable.ic_contact_picture);
                        _ll_infoLayout2.setVisibility(View.VISIBLE);
                        _nameView2.setText(newContact.getName());
                        _labelView2.setText(newContact.getPhoneLabelType());
                        _numberView2.setText(newContact.getPhoneNumber());
                        break;
                    case BUTTON3:
                        if (CheckUriValid(newContact.getUri())) {
                            _photoView3.setImageURI(newContact.getUri());
                        } else
                            _photoView3.setImageResource(R.drawable.ic_contact_picture);
                        _ll_infoLayout3.setVisibility(View.VISIBLE);
                        _nameView3.setText(newContact.getName());
                        _labelView3.setText(newContact.getPhoneLabelType());
                        _numberView3.setText(newContact.getPhoneNumber());
                        break;
                    case BUTTON4:
                        if (CheckUriValid(newContact.getUri())) {
                            _photoView4.setImageURI(newContact.getUri());
                        } else
                            _photoView4.setImageResource(R.drawable.ic_contact_picture);
                        _ll_infoLayout4.setVisibility(View.VISIBLE);
                        _nameView4.setText(newContact.getName());
                        _labelView4.setText(newContact.getPhoneLabelType());
                        _numberView4.setText(newContact.getPhoneNumber());
                        break;
                    default:
                        break;
                }
                // Inserts when no row has this ID and overwrites it when one does, so choosing a
                // new contact for a slot replaces the old one.
                if (!db.getContactExists((newContact.getPhoneID()))) {
                    db.addContact(newContact);
                } else {
                    db.updateContact(newContact);
                }

            }
        }
    }

    /**
     * Closes the helper together with the views; onActivityCreated opens a new one when the view
     * is built again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (db != null) {
            db.close();
        }
    }
}
