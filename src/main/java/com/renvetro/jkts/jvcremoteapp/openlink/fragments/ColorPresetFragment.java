/*
 * Shows one page of a paged color preset picker. Each page inflates its own layout of up to eight
 * preset buttons, and the pages with index 6 and 7 fill their buttons with looping color
 * animations. The page number travels from newInstance through the argument bundle into
 * onCreateView, which picks the layout and stores the number in index. onActivityCreated then
 * finds the buttons and registers this fragment as their click and long-click listener; on the
 * animated pages it starts a worker thread that, once the activity is available, posts the
 * drawable setup to the UI thread. onResume starts those animations again when the fragment comes
 * back. A click turns the page and the button slot into one color ID, page times eight plus slot,
 * and passes it to the host activity, which must implement OnClickColorIDListener.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.ColorPresetActivity1;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivity;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_ColorPresetViewPagerAdapter;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings;

/**
 * A color preset tab fragment containing 8 preset buttons with different colors.
 *
 */
@SuppressWarnings("deprecation")
public class ColorPresetFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener
{
	/**
	 * Bundle key under which newInstance stores the page index and onCreateView reads it back.
	 * Both sides must use this same key, because getInt returns its default of 0 for a key that is
	 * absent, and that would silently show the first page.
	 */
	private static final String FRAG_INDEX = "FragIndex";

	private static final String TAG = "ColorPresetFrag";

	/**
	 * Host activity captured in onAttach. onClick casts it to OnClickColorIDListener to deliver
	 * the chosen color ID, so it must be set before any click arrives.
	 */
	Activity activity;
    /**
     * Context passed in when the fragment instance is created
     */
    private static Context _context;

    /**
     * RCVSettings object
     */
    private final ReceiverSettings rcv_settings = null;

	/**
	 * {@link RelativeLayout} for color button 1
	 */
	private RelativeLayout _rl_presetcolorbutton1;

	/**
	 * {@link RelativeLayout} for color button 2
	 */
	private RelativeLayout _rl_presetcolorbutton2;

	/**
	 * {@link RelativeLayout} for color button 3
	 */
	private RelativeLayout _rl_presetcolorbutton3;

	/**
	 * {@link RelativeLayout} for color button 4
	 */
	private RelativeLayout _rl_presetcolorbutton4;

	/**
	 * {@link RelativeLayout} for color button 5
	 */
	private RelativeLayout _rl_presetcolorbutton5;

	/**
	 * {@link RelativeLayout} for color button 6
	 */
	private RelativeLayout _rl_presetcolorbutton6;

	/**
	 * {@link RelativeLayout} for color button 7
	 */
	private RelativeLayout _rl_presetcolorbutton7;

	/**
	 * {@link RelativeLayout} for color button 8
	 */
	private RelativeLayout _rl_presetcolorbutton8;

	/**
	 * {@link ImageView} for gradient color on button 1
	 */
	private ImageView iv_color1;
	/**
	 * {@link ImageView} for gradient color on button 2
	 */
	private ImageView iv_color2;
	/**
	 * {@link ImageView} for gradient color on button 3
	 */
	private ImageView iv_color3;
	/**
	 * {@link ImageView} for gradient color on button 4
	 */
	private ImageView iv_color4;
	/**
	 * {@link ImageView} for gradient color on button 5
	 */
	private ImageView iv_color5;
	/**
	 * {@link ImageView} for gradient color on button 6
	 */
	private ImageView iv_color6;
	/**
	 * {@link ImageView} for gradient color on button 7
	 */
	private ImageView iv_color7;
	/**
	 * {@link ImageView} for gradient color on button 8
	 */
	private ImageView iv_color8;
	private ImageView iv_color9;
	private ImageView iv_color10;
	private ImageView iv_color11;
	private ImageView iv_color12;
	private ImageView iv_color13;
	private ImageView iv_color14;
	private ImageView iv_color15;
	private ImageView iv_color16;
	private ImageView iv_color17;
	private ImageView iv_color18;
	private ImageView iv_color19;
	private ImageView iv_color20;
	private ImageView iv_color21;
	private ImageView iv_color22;
	private ImageView iv_color23;
	private ImageView iv_color24;

	/**
	 * {@link RelativeLayout} Array containing all the 8 color buttons
	 */
	private RelativeLayout[] RLS_presetcolorbuttons;

	/**
	 * Buttons per page. It is the loop bound when listeners are wired in onActivityCreated and the
	 * stride of the color ID in onClick, so slot 0 on the page with index 3 maps to 3 * 8 + 0 =
	 * 24.
	 */
	static final int TOTAL_NOS_OF_BUTTONS = 8;
	/**
	 * This field and the next are read from the private "Color_Set_Pref" preferences in
	 * onActivityCreated, under "ColorID" and "ColorIndex", and both fall back to 0 when nothing
	 * has been saved.
	 */
	int _colorID;
	int _ColorIndex;

	/**
	 * Solid ARGB colors for the single-color animations on the page with index 6, one
	 * ColorDrawable frame per entry in array order. The first and last entries are equal, so when
	 * the loop wraps the same color stays on screen for two frames in a row.
	 */
	int[] colorflow123 = { -65536, -589816, -1114096, -1703911, -2228191,
			-2752471, -3276751, -3866566, -4390846, -4915126, -5439406,
			-5963686, -6553501, -7077781, -7602061, -8126341, -8716156,
			-9240436, -9764716, -10288996, -10878811, -11403091, -11927371,
			-12451651, -12975931, -13565746, -14090026, -14614306, -15138586,
			-15728401, -16252681, -16776961, -16774921, -16772881, -16770586,
			-16768546, -16766506, -16764466, -16762171, -16760131, -16758091,
			-16756051, -16754011, -16751716, -16749676, -16747636, -16745596,
			-16743301, -16741261, -16739221, -16737181, -16734886, -16732846,
			-16730806, -16728766, -16726726, -16724431, -16722391, -16720351,
			-16718311, -16716016, -16713976, -16711936, -16189696, -15667456,
			-15079936, -14557696, -14035456, -13513216, -12925696, -12403456,
			-11881216, -11358976, -10836736, -10249216, -9726976, -9204736,
			-8682496, -8094976, -7572736, -7050496, -6528256, -5940736,
			-5418496, -4896256, -4374016, -3851776, -3264256, -2742016,
			-2219776, -1697536, -1110016, -587776, -65536 };

	/**
	 * Each row is one gradient frame of three ARGB colors, read as [row][0], [row][1] and
	 * [row][2], so every row needs at least three entries. On the page with index 7 this table
	 * drives button 1 at 333 ms per frame. Its first and last rows are equal, so at the wrap that
	 * gradient is held for two frames, 666 ms.
	 */
	int[][] spectrum = { { -48624, -11382066, -54875 }, { -1687024, -9221435, -52852 },
			{ -2737656, -7585091, -52877 }, { -4376056, -5422403, -50598 },
			{ -5948920, -3851595, -50622 }, { -7065344, -1691219, -48599 },
			{ -8703744, -54875, -48624 }, { -7056896, -52860, -1687024 },
			{ -5410048, -52885, -3261944 }, { -3236856, -50614, -5424632 },
			{ -1655544, -50639, -7065344 }, { -8696, -48624, -8703744 },
			{ -2169336, -1687024, -7056896 }, { -4332024, -2737656, -5936384 },
			{ -5902576, -4376056, -4355064 }, { -8063216, -5948920, -2710264 },
			{ -10225904, -7065344, -1653496 }, { -12386544, -8703744, -8696 },
			{ -12386519, -7056896, -2693624 }, { -12386502, -5410048, -4854008 },
			{ -12910766, -3236856, -7540976 }, { -12910749, -1655544, -9701616 },
			{ -12910725, -8696, -12386544 }, { -12392820, -2169336, -12386527 },
			{ -12401260, -4332024, -12386511 }, { -11883099, -5902576, -12910774 },
			{ -11891531, -8063216, -12910758 }, { -11373635, -10225904, -12910741 },
			{ -11382066, -12386544, -12910725 }, { -9221435, -12386519, -12394868 },
			{ -7060803, -12386502, -12403300 }, { -4375883, -12910766, -11889491 },
			{ -2215507, -12910749, -11373635 }, { -54875, -12910725, -11382066 },
			{ -52852, -12392820, -9221435 }, { -52877, -12401260, -7585091 },
			{ -50598, -11883099, -5422403 }, { -50622, -11891531, -3851595 },
			{ -48599, -11373635, -1691219 }, { -48624, -11382066, -54875 } };

	/**
	 * Gradient frames in the same three-color row format as spectrum. They are shown on button 3
	 * of the page with index 7 at 90 ms per frame.
	 */
	int[][] techno = { { -63488, -16777216, -16777216 }, { -67, -16711936, -11382206 },
			{ -8092573, -8061085, -5395077 }, { -16777216, -67, -67 },
			{ -67, -16777216, -16777216 }, { -16777216, -17152, -67 },
			{ -8092573, -67, -15128065 }, { -67, -16777216, -16711936 },
			{ -8092573, -16743424, -8061085 }, { -16777216, -16711936, -67 },
			{ -8092573, -16743424, -8092573 }, { -67, -16777216, -16777216 },
			{ -16777216, -15128065, -17152 }, { -17152, -67, -16777216 },
			{ -16711936, -67, -67 }, { -16743424, -8061085, -8092573 },
			{ -16777216, -16711936, -16777216 }, { -15128065, -16777216, -5959425 },
			{ -7564066, -8124416, -11401084 }, { -67, -63488, -16777216 },
			{ -8092573, -31645, -8092573 }, { -16777216, -67, -67 },
			{ -11403264, -5395077, -5395077 }, { -5437440, -11382206, -11382206 },
			{ -63488, -16777216, -16777216 }, { -67, -17152, -16248750 },
			{ -8092573, -40192, -15722067 }, { -16777216, -63488, -15128065 },
			{ -16711936, -67, -63488 }, { -16743424, -8092573, -31645 },
			{ -16777216, -16777216, -67 }, { -5959425, -67, -16777216 },
			{ -2716450, -8092573, -16743424 }, { -67, -16777216, -16711936 },
			{ -8092573, -11401084, -16743424 }, { -16777216, -5959425, -16777216 },
			{ -8124416, -2716450, -11401084 }, { -63488, -67, -5959425 },
			{ -8124416, -8092573, -2716450 }, { -16777216, -16777216, -67 },
			{ -17152, -16711936, -8092573 }, { -5959425, -17152, -16777216 },
			{ -15128065, -67, -17152 }, { -16777216, -16777216, -67 },
			{ -16711936, -67, -16777216 }, { -67, -16777216, -14614479 },
			{ -8092573, -11401084, -12449685 }, { -16777216, -5959425, -10286948 },
			{ -14088126, -2716450, -8122162 }, { -11401084, -67, -5959425 },
			{ -8712003, -16777216, -67 }, { -5959425, -67, -5959425 },
			{ -67, -16777216, -67 }, { -63488, -17152, -63488 },
			{ -2226094, -10686, -2226094 }, { -3862355, -6533, -3862355 },
			{ -5959425, -67, -5959425 }, { -11401084, -2716450, -2748284 },
			{ -16777216, -5959425, -63488 }, { -16711936, -67, -16777216 },
			{ -63488, -16777216, -67 }, { -31645, -12451840, -8092573 },
			{ -67, -8124416, -16777216 }, { -8605, -4388864, -16743424 },
			{ -17152, -63488, -16711936 }, { -16777216, -67, -63488 },
			{ -8124416, -15128065, -67 }, { -63488, -16777216, -16711936 },
			{ -5959425, -67, -63488 }, { -16777216, -16711936, -17152 },
			{ -15128065, -67, -16777216 }, { -67, -8092573, -67 },
			{ -17152, -16777216, -16777216 }, { -8605, -16743424, -8124416 },
			{ -67, -16711936, -63488 }, { -8092573, -8069632, -8124416 },
			{ -16777216, -17152, -16777216 }, { -67, -67, -15128065 },
			{ -16777216, -16777216, -67 }, { -17152, -8092573, -17152 },
			{ -16711936, -67, -17152 }, { -16777216, -15128065, -16711936 },
			{ -17152, -67, -16777216 }, { -16777216, -16777216, -16777216 },
			{ -63488, -8101120, -15128065 }, { -67, -17152, -17152 },
			{ -16777216, -16711936, -16777216 }, { -15128065, -67, -63488 },
			{ -15722108, -8092573, -31645 }, { -16777216, -16777216, -67 } };

	/**
	 * Gradient frames in the three-color row format, shown on button 2 of the page with index 7 at
	 * 142 ms per frame.
	 */
	int[][] groove = { { -65446, -65446, -65446 }, { -65446, -65446, -3264182 },
			{ -65446, -65446, -6528198 }, { -65446, -65446, -10249183 },
			{ -65446, -65446, -13513200 }, { -65446, -65446, -16711936 },
			{ -65446, -5418438, -16711936 }, { -65446, -11358943, -16711936 },
			{ -65446, -16711936, -16711936 }, { -5418438, -16711936, -11337918 },
			{ -11358943, -16711936, -5374085 }, { -16711936, -16711936, -67 },
			{ -16711936, -16711936, -8605 }, { -16711936, -16711936, -17152 },
			{ -16711936, -8061085, -23284 }, { -16711936, -67, -29673 },
			{ -8061085, -8605, -36061 }, { -67, -17152, -40146 },
			{ -8605, -29673, -46534 }, { -17152, -41426, -52923 },
			{ -41171, -53691, -59055 }, { -65446, -65446, -65446 },
			{ -65446, -65446, -3264182 }, { -65446, -65446, -6528198 },
			{ -65446, -65446, -10249183 }, { -65446, -65446, -13513200 },
			{ -65446, -65446, -16711936 }, { -65446, -5418438, -16711936 },
			{ -65446, -11358943, -16711936 }, { -65446, -16711936, -11337918 },
			{ -5418438, -16711936, -5374085 }, { -11358943, -16711936, -67 },
			{ -16711936, -16711936, -8605 }, { -16711936, -16711936, -17152 },
			{ -16711936, -8061085, -23284 }, { -16711936, -67, -29673 },
			{ -8061085, -8605, -36061 }, { -67, -17152, -40146 },
			{ -8605, -29673, -46534 }, { -17152, -41426, -52923 },
			{ -41171, -53691, -59055 }, { -65446, -65446, -65446 },
			{ -65446, -65446, -4178108 }, { -65446, -65446, -8356050 },
			{ -65446, -65446, -12468712 }, { -65446, -65446, -16711936 },
			{ -65446, -5418438, -16711936 }, { -65446, -11358943, -16711936 },
			{ -65446, -16711936, -16711936 }, { -5418438, -16711936, -16711936 },
			{ -11358943, -16711936, -16711936 }, { -16711936, -16711936, -16711936 },
			{ -12390656, -16711936, -8397312 }, { -8069632, -8397312, -17152 },
			{ -4338176, -17152, -17152 }, { -17152, -17152, -4141568 },
			{ -17152, -8397312, -8331776 }, { -8397312, -16711936, -12456192 },
			{ -16711936, -16730798, -16711936 }, { -16739201, -16747603, -16739201 },
			{ -16766465, -16766465, -16766465 }, { -16766465, -16766465, -13557282 },
			{ -16766465, -16766465, -10282563 }, { -16766465, -16766465, -6547044 },
			{ -16766465, -16766465, -3274629 }, { -16766465, -16766465, -65446 },
			{ -16766465, -12443178, -65446 }, { -16766465, -8119891, -65446 },
			{ -16766465, -4388732, -65446 }, { -16766465, -65446, -65446 },
			{ -12443178, -65446, -44421 }, { -8119891, -65446, -21092 },
			{ -4388732, -65446, -67 }, { -65446, -65446, -8605 },
			{ -65446, -65446, -17152 }, { -65446, -31604, -2053600 },
			{ -65446, -67, -4155584 }, { -31604, -8605, -6192032 },
			{ -67, -17152, -8228224 }, { -8605, -4350910, -10264672 },
			{ -17152, -8096892, -12366656 }, { -8096892, -12430659, -14403103 },
			{ -16766465, -16766465, -16766465 }, { -16766465, -16766465, -12443178 },
			{ -16766465, -16766465, -8119891 }, { -16766465, -16766465, -4388732 },
			{ -16766465, -16766465, -65446 }, { -16766465, -12443178, -65446 },
			{ -16766465, -8119891, -65446 }, { -16766465, -4388732, -65446 },
			{ -16766465, -65446, -65446 }, { -12443178, -65446, -65446 },
			{ -8119891, -65446, -65446 }, { -4388732, -65446, -65446 },
			{ -65446, -65446, -65446 }, { -54421, -65446, -31604 },
			{ -43397, -43653, -67 }, { -32628, -22116, -8605 },
			{ -21604, -67, -17152 }, { -10579, -8605, -25584 },
			{ -67, -17152, -34015 }, { -8605, -28906, -42455 },
			{ -17152, -40660, -48582 }, { -40147, -52413, -57014 },
			{ -65446, -65446, -65446 } };

	/**
	 * Gradient frames in the three-color row format, shown on button 5 of the page with index 7 at
	 * 67 ms per frame.
	 */
	int[][] relax = { { -14031352, -14031352, -14031352 }, { -14553303, -14031352, -14031352 },
			{ -15077558, -14031352, -14031352 }, { -15665309, -14031352, -14031352 },
			{ -16189564, -14031352, -14031352 }, { -16711771, -14031352, -14031352 },
			{ -16711771, -14031352, -14553311 }, { -16711771, -14031352, -15077574 },
			{ -16711771, -14031352, -15075502 }, { -16711771, -14031352, -15665293 },
			{ -16187508, -14031352, -16187508 }, { -16189573, -14031352, -16711771 },
			{ -15665309, -14031352, -16711780 }, { -15077558, -14031352, -16711788 },
			{ -14553286, -14031352, -16187508 }, { -14555615, -14031352, -16189564 },
			{ -14031352, -14031352, -16189564 }, { -14031352, -14553295, -16189573 },
			{ -14031352, -15665326, -15665293 }, { -14031352, -16189573, -15665301 },
			{ -14031352, -16711771, -15665309 }, { -14031352, -16711788, -15665318 },
			{ -14031352, -16187508, -15077550 }, { -14031352, -16189573, -15077558 },
			{ -14031352, -15665293, -15077566 }, { -14031352, -15665309, -15077574 },
			{ -14031352, -15075494, -14553286 }, { -14031352, -15077558, -14553295 },
			{ -14031352, -15077574, -14553303 }, { -14031352, -14553295, -14555615 },
			{ -14031352, -14555615, -14031335 }, { -14031352, -14031335, -14031344 },
			{ -14031352, -14031352, -14031352 }, { -11342072, -14031352, -14031352 },
			{ -8655096, -14031352, -14031352 }, { -5376256, -14031352, -14031352 },
			{ -2689280, -14031352, -14031352 }, { -256, -14031352, -14031352 },
			{ -256, -14031352, -11866360 }, { -256, -14031352, -9179384 },
			{ -256, -14031352, -7014656 }, { -256, -14031352, -4851968 },
			{ -2162944, -14031352, -2162944 }, { -4851968, -14031352, -256 },
			{ -7014656, -14031352, -524544 }, { -9179384, -14031352, -1638656 },
			{ -11866360, -14031352, -2162944 }, { -14031352, -14031352, -2689280 },
			{ -14031352, -10227960, -3213568 }, { -14031352, -7016704, -4327680 },
			{ -14031352, -3213568, -4851968 }, { -14031352, -256, -5376256 },
			{ -14031352, -1048832, -6490368 }, { -14031352, -2162944, -7014648 },
			{ -14031352, -3803392, -7540984 }, { -14031352, -4851968, -8655096 },
			{ -14031352, -5900544, -9179384 }, { -14031352, -7014656, -9703672 },
			{ -14031352, -8067576, -10227960 }, { -14031352, -9179384, -11342072 },
			{ -14031352, -10817784, -11868664 }, { -14031352, -11866360, -12392952 },
			{ -14031352, -12917240, -13507064 }, { -14031352, -14031352, -14031352 },
			{ -14553303, -14031352, -14031352 }, { -15077558, -14031352, -14031352 },
			{ -15665309, -14031352, -14031352 }, { -16189564, -14031352, -14031352 },
			{ -16711771, -14031352, -14031352 }, { -16711771, -14031352, -14553311 },
			{ -16711771, -14031352, -15077574 }, { -16711771, -14031352, -15665318 },
			{ -16711771, -14031352, -16189581 }, { -16187508, -14031352, -16187508 },
			{ -16189581, -14031352, -16711771 }, { -15665318, -14031352, -16711780 },
			{ -15077574, -14031352, -16187500 }, { -14553311, -14031352, -16189564 },
			{ -14031352, -14031352, -16189573 }, { -14031352, -14553303, -15665293 },
			{ -14031352, -15077558, -15665301 }, { -14031352, -15665309, -15665309 },
			{ -14031352, -16189564, -15667374 }, { -14031352, -16711771, -15077558 },
			{ -14031352, -16187508, -15077566 }, { -14031352, -16189573, -15077574 },
			{ -14031352, -15665309, -14553295 }, { -14031352, -15077558, -14553303 },
			{ -14031352, -14553295, -14555623 }, { -14031352, -14555615, -14031344 },
			{ -14031352, -14031352, -14031352 } };

	/**
	 * Gradient frames in the three-color row format, shown on button 6 of the page with index 7 at
	 * 42 ms per frame. The last three rows and the first row are equal, so around each wrap the
	 * same gradient stays for four frames, 4 * 42 = 168 ms.
	 */
	int[][] sweep = { { -34048, -15728582, -15728582 }, { -1872896, -9752793, -15728582 },
			{ -3711744, -4893164, -15728582 }, { -5550592, -34048, -15728582 },
			{ -7389440, -1872896, -11000532 }, { -9228544, -3712000, -7388642 },
			{ -11067392, -5551104, -3776752 }, { -14088192, -7389952, -34048 },
			{ -14088192, -9229056, -2595328 }, { -14088192, -11067904, -5222144 },
			{ -14088192, -14088192, -7783680 }, { -14088192, -14088192, -10410496 },
			{ -14088192, -14088192, -14088192 }, { -14088192, -14088192, -14088192 },
			{ -14088192, -14088192, -14088192 }, { -14088192, -14088192, -14088192 },
			{ -14088192, -14088192, -14088192 }, { -14088192, -14088192, -10410496 },
			{ -14088192, -14088192, -7783680 }, { -14088192, -14088192, -5222144 },
			{ -14088192, -14088192, -2595328 }, { -14088192, -14088192, -34048 },
			{ -14088192, -9754112, -1872896 }, { -14088192, -6536192, -3712000 },
			{ -14088192, -3252736, -5551104 }, { -14088192, -34048, -7389952 },
			{ -11399680, -1676032, -9229056 }, { -9761792, -3251968, -11067904 },
			{ -8123904, -4893696, -14088192 }, { -6551552, -6535424, -14088192 },
			{ -4913664, -8111616, -14088192 }, { -3275776, -9753600, -14088192 },
			{ -1703424, -11395328, -14088192 }, { -65536, -14088192, -14088192 },
			{ -1900544, -8713216, -14088192 }, { -3735552, -4389120, -14088192 },
			{ -5570560, -65536, -14088192 }, { -7405568, -1900544, -9761792 },
			{ -9240576, -3735552, -6551552 }, { -11075584, -5570560, -3275776 },
			{ -12976128, -7405568, -65536 }, { -12976128, -9240576, -2621440 },
			{ -12976128, -11075584, -5242880 }, { -12976128, -12976128, -7798784 },
			{ -12976128, -12976128, -10420224 }, { -12976128, -12976128, -12976128 },
			{ -12976128, -12976128, -12976128 }, { -12976128, -12976128, -12976128 },
			{ -12976128, -12976128, -12976128 }, { -12976128, -12976128, -12976128 },
			{ -12976128, -12976128, -10420224 }, { -12976128, -12976128, -7798784 },
			{ -12976128, -12976128, -5242880 }, { -12976128, -12976128, -2621440 },
			{ -12976128, -12976128, -65536 }, { -12976128, -9764864, -1900544 },
			{ -12976128, -6553600, -3735552 }, { -12976128, -3276800, -5570560 },
			{ -12976128, -65536, -7405568 }, { -13302496, -1703936, -9240576 },
			{ -13563328, -3276800, -11075584 }, { -13823904, -4915200, -12976128 },
			{ -14084736, -6553600, -12976128 }, { -14345568, -8126464, -12976128 },
			{ -14606400, -9764864, -12976128 }, { -14867231, -11403264, -12976128 },
			{ -15128065, -12976128, -12976128 }, { -15391773, -13693355, -12976128 },
			{ -15589689, -14410583, -12976128 }, { -15787861, -15128065, -12976128 },
			{ -15986033, -15391773, -13563328 }, { -16249741, -15589689, -14084737 },
			{ -16447657, -15787861, -14606401 }, { -16775110, -15986033, -15128065 },
			{ -16775110, -16249741, -15457320 }, { -16775110, -16447657, -15786832 },
			{ -16775110, -16775110, -16050807 }, { -16775110, -16775110, -16380063 },
			{ -16775110, -16775110, -16775110 }, { -16775110, -16775110, -16775110 },
			{ -16775110, -16775110, -16775110 }, { -16775110, -16775110, -16775110 },
			{ -16775110, -16775110, -16775110 }, { -16775110, -16775110, -16445599 },
			{ -16775110, -16775110, -16116343 }, { -16775110, -16775110, -15786832 },
			{ -16775110, -16775110, -15457320 }, { -16775110, -16775110, -15128065 },
			{ -16775110, -16379797, -15391517 }, { -16775110, -15984228, -15589433 },
			{ -16775110, -15523378, -15787349 }, { -16775110, -15128065, -15985265 },
			{ -15398574, -15325722, -16248717 }, { -14087573, -15523378, -16446377 },
			{ -12711036, -15721035, -16775110 }, { -11400036, -15918692, -16775110 },
			{ -10023755, -16116348, -16775110 }, { -8712754, -16314261, -16775110 },
			{ -7336218, -16446382, -16775110 }, { -5959425, -16775110, -16775110 },
			{ -7204893, -13235333, -16775110 }, { -8450361, -9630019, -16775110 },
			{ -9695829, -5959425, -16775110 }, { -10941297, -7204893, -14087573 },
			{ -12186765, -8450361, -11400036 }, { -13432233, -9695829, -8712498 },
			{ -15728582, -10941297, -5959425 }, { -15728582, -12186765, -7729192 },
			{ -15728582, -13432233, -9433168 }, { -15728582, -15728582, -11137143 },
			{ -15728582, -15728582, -12906655 }, { -15728582, -15728582, -15728582 },
			{ -15728582, -15728582, -15728582 }, { -15728582, -15728582, -15728582 },
			{ -15728582, -15728582, -15728582 }, { -15728582, -15728582, -15728582 },
			{ -15728582, -15728582, -12907935 }, { -15728582, -15728582, -11137911 },
			{ -15728582, -15728582, -9433680 }, { -15728582, -15728582, -7729192 },
			{ -15728582, -15728582, -5959425 }, { -15728582, -12449173, -7204893 },
			{ -15728582, -10285924, -8450361 }, { -15728582, -8122674, -9695829 },
			{ -15728582, -5959425, -10941297 }, { -12839118, -7073818, -12186765 },
			{ -11000533, -8122674, -13432233 }, { -9161949, -9237067, -15728582 },
			{ -7388644, -10285668, -15728582 }, { -5550059, -11400060, -15728582 },
			{ -3776755, -12448917, -15728582 }, { -1938170, -13563310, -15728582 },
			{ -34048, -15728582, -15728582 }, { -34048, -15728582, -15728582 },
			{ -34048, -15728582, -15728582 } };

	/**
	 * Gradient frames in the three-color row format, shown on button 7 of the page with index 7 at
	 * 42 ms per frame. The first and last rows are equal.
	 */
	int[][] pop = { { -16711936, -16711936, -16711936 }, { -16711909, -16711921, -16711926 },
			{ -16711882, -16711906, -16711915 }, { -16711855, -16711892, -16711905 },
			{ -16711827, -16711877, -16711895 }, { -16711800, -16711862, -16711885 },
			{ -16711771, -16711847, -16711874 }, { -16718157, -16711832, -16711864 },
			{ -16724286, -16711818, -16711854 }, { -16730671, -16711803, -16711843 },
			{ -16737056, -16711788, -16711833 }, { -16743185, -16711771, -16711823 },
			{ -16749569, -16718157, -16711813 }, { -16749569, -16724286, -16711802 },
			{ -16749569, -16730671, -16711792 }, { -16749569, -16737056, -16711782 },
			{ -16749569, -16743185, -16711771 }, { -16749569, -16749569, -14886988 },
			{ -16749569, -16743185, -13127742 }, { -16749569, -16737056, -11302959 },
			{ -16749569, -16730672, -9543712 }, { -16749569, -16724288, -7718673 },
			{ -16749569, -16718159, -5959425 }, { -16749569, -16711771, -7598337 },
			{ -16749569, -14886733, -9303041 }, { -16743184, -13127486, -11073281 },
			{ -16737055, -11302447, -12777985 }, { -16730669, -9543200, -14482433 },
			{ -16724284, -7718161, -16252673 }, { -16718155, -5959425, -16252673 },
			{ -16711771, -7729409, -16252673 }, { -14952269, -9433857, -16252673 },
			{ -13193022, -11138561, -16252673 }, { -11433519, -12908545, -16252673 },
			{ -9608736, -14613249, -16252673 }, { -7849233, -16252673, -16252673 },
			{ -5959425, -14482433, -16252673 }, { -5040159, -12777985, -16252673 },
			{ -4055358, -11073281, -16252673 }, { -3070812, -9303041, -16252673 },
			{ -2086011, -7598337, -16252673 }, { -1101465, -5959425, -14482433 },
			{ -50614, -5040159, -12777985 }, { -53171, -4055358, -11073281 },
			{ -55472, -3070812, -9303041 }, { -58029, -2086011, -7598337 },
			{ -60330, -1101465, -5959425 }, { -62888, -50614, -5040159 },
			{ -65446, -53172, -4055358 }, { -65446, -55729, -3070556 },
			{ -65446, -58287, -2085755 }, { -65446, -60844, -1100953 },
			{ -65446, -63402, -50614 }, { -65446, -65446, -46786 },
			{ -65446, -62888, -42959 }, { -65446, -60331, -39131 },
			{ -65446, -57774, -35303 }, { -65446, -55473, -31220 },
			{ -65446, -52916, -27648 }, { -65446, -50614, -1727232 },
			{ -65446, -47042, -3492096 }, { -62888, -43215, -5191680 },
			{ -60587, -39387, -6891264 }, { -58030, -35559, -8656384 },
			{ -55729, -31732, -10223872 }, { -53172, -27648, -10223872 },
			{ -50614, -1726976, -10223872 }, { -47042, -3491840, -10223872 },
			{ -43215, -5191168, -10223872 }, { -39387, -6890496, -10223872 },
			{ -35559, -8655104, -10223872 }, { -31732, -10223872, -10223872 },
			{ -27648, -8524544, -10223872 }, { -31744, -6825216, -10223872 },
			{ -36096, -5060352, -10223872 }, { -40192, -3361024, -10223872 },
			{ -44544, -1661696, -10223872 }, { -48640, -27648, -8524544 },
			{ -52992, -31744, -6825216 }, { -2867447, -36096, -5191424 },
			{ -5676013, -40192, -3492096 }, { -8418788, -44544, -1792768 },
			{ -11227098, -48640, -27648 }, { -14035409, -52992, -31744 },
			{ -16711878, -2867447, -36096 }, { -16711878, -5676013, -40192 },
			{ -16711878, -8418788, -44544 }, { -16711878, -11227098, -48640 },
			{ -16711878, -14035409, -52992 }, { -16711878, -16711878, -2867456 },
			{ -16711878, -14035409, -5676032 }, { -16711878, -11227098, -8418816 },
			{ -16711878, -8418788, -11227136 }, { -16711878, -5676013, -14035456 },
			{ -16711878, -2867447, -16711936 }, { -16711878, -52992, -16711936 },
			{ -16711878, -2867456, -16711936 }, { -14035409, -5676032, -16711936 },
			{ -11227098, -8418816, -16711936 }, { -8418788, -11227136, -16711936 },
			{ -5676013, -14035456, -16711936 }, { -2867447, -16711936, -16711936 },
			{ -52992, -16711936, -16711936 }, { -2867456, -16711936, -16711936 },
			{ -5676032, -16711936, -16711936 }, { -8418816, -16711936, -16711936 },
			{ -11227136, -16711936, -16711936 }, { -14035456, -16711936, -16711936 },
			{ -16711936, -16711936, -16711936 } };

	/**
	 * Gradient frames in the three-color row format, shown on button 4 of the page with index 7 at
	 * 142 ms per frame. The first three rows and the last row are equal, so around each wrap that
	 * gradient is held for four frames, 4 * 142 = 568 ms.
	 */
	int[][] emotion = { { -8705537, -8705537, -8705537 }, { -8705537, -8705537, -8705537 },
			{ -8705537, -8705537, -8705537 }, { -5821240, -8705537, -8705537 },
			{ -2937199, -8705537, -8705537 }, { -52902, -8705537, -8705537 },
			{ -49060, -5821240, -8705537 }, { -45218, -2937199, -8705537 },
			{ -41377, -52902, -8705537 }, { -37535, -49060, -5821240 },
			{ -33949, -45218, -2937199 }, { -690834, -41377, -52902 },
			{ -1347973, -37535, -49060 }, { -2004856, -33949, -45218 },
			{ -2596460, -887950, -41377 }, { -3253600, -1741950, -37535 },
			{ -3910483, -2595950, -33949 }, { -4567623, -3515743, -33949 },
			{ -5224507, -4369743, -33949 }, { -5881646, -5223744, -33949 },
			{ -6538530, -6077744, -2201719 }, { -7195670, -6931744, -4369744 },
			{ -7787273, -7786001, -6537513 }, { -8705537, -8705537, -8705537 } };

	ReceiverSettings_ColorPresetViewPagerAdapter pAdapter = new ReceiverSettings_ColorPresetViewPagerAdapter(getActivity(), getFragmentManager());
	int indexPos = 0;
	/**
	 * Set to true by every call to onClick and never reset anywhere in this class.
	 */
	boolean isClicked = false;

	/**
	 * Mirrors the last value passed to setUserVisibleHint, that is, whether the pager currently
	 * reports this page as visible to the user.
	 */
	protected boolean isVisible;

	private int index = -1; // index is used for fragment position

	private View view = null; // view is the instance of the inflated fragment layout

	/**
	 * Last value computed by onClick. It first holds the clicked view's resource id and is then
	 * replaced by the color ID when the view is one of the eight buttons.
	 */
	private int id = 0;

	/**
	 * Loop flag shared with the setup threads started in onActivityCreated. Each thread clears it
	 * itself right after posting its work to the UI thread, and onActivityCreated sets it back to
	 * true before starting a thread.
	 */
	private boolean keeprunning = true;
	/**
	 * Key under which default SharedPreferences hold the JSON read by Gson into ReceiverSettings.
	 */
	String objKey = "JSMC_RCV_SETTINGS";

	/*
	 * Creates a new instance of this fragment for the ViewPager. index
	 * identifies which preset page this fragment shows.
	 */
	public static ColorPresetFragment newInstance(Context context, int index) {

		// The context is stored in a static field, so every instance shares it, and each call
		// replaces the value left by the previous call.
		ColorPresetFragment f = new ColorPresetFragment();
		Bundle args = new Bundle();
		// The index goes into the arguments bundle rather than into a field, because the framework
		// keeps a fragment's arguments when it re-creates the fragment, and onCreateView reads the
		// index from there.
		args.putInt(FRAG_INDEX, index);
		f.setArguments(args);
		//context
		_context = context;
		return f;
	}

	/**
	 * Packs four bytes into an int in big-endian order: b[0] becomes the top byte and b[3] the
	 * bottom byte. Masking each byte with 0xFF stops sign extension, so a byte of 0x80 contributes
	 * 0x80 rather than 0xFFFFFF80. Example: {0x01, 0x02, 0x03, 0x04} gives 0x01020304 = 16909060.
	 * The array needs at least four elements, or an ArrayIndexOutOfBoundsException is thrown;
	 * elements after index 3 are ignored.
	 */
	public static int byteArrayToInt(byte[] b) {
		return b[3] & 0xFF | (b[2] & 0xFF) << 8 | (b[1] & 0xFF) << 16
				| (b[0] & 0xFF) << 24;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Inflates the layout for this fragment's page. The switch assigns index from the arguments
	 * while it tests the value, so onActivityCreated, onResume, onClick and getPosition all see
	 * the page number that is fixed here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// when we create fragment layout resource, we will receive value
		// “FragIndex”, and this value can use to identify which fragment
		// related layout resource we need to use
		switch (index = getArguments().getInt(FRAG_INDEX)) {
		case 0:

			// The layout is inflated with no parent, so its root's layout_ attributes are not yet
			// turned into layout parameters; the pager attaches the returned view itself.
			view = inflater.inflate(R.layout.fragment_color_preset_1, null);

			break;
		case 1:
			view = inflater.inflate(R.layout.fragment_color_preset_2, null);
			break;
		case 2:
			view = inflater.inflate(R.layout.fragment_color_preset_3, null);
			break;
		case 3:
			view = inflater.inflate(R.layout.fragment_color_preset_4, null);
			break;
		case 4:
			view = inflater.inflate(R.layout.fragment_color_preset_5, null);
			break;
		case 5:
			view = inflater.inflate(R.layout.fragment_color_preset_6, null);
			break;
		case 6:
			view = inflater.inflate(R.layout.fragment_color_preset_7, null);
			break;
		case 7:

			// The last page chooses between two layouts by the shared color_flow_ver value. view
			// is assigned only when that value is 2 or 3.
			if (SettingsMainActivity.color_flow_ver == 2)
				view = inflater.inflate(
						R.layout.receiversettings_colorpresetlayoutpg8_v_2,
						null);
			else if (SettingsMainActivity.color_flow_ver == 3)
				view = inflater.inflate(
						R.layout.receiversettings_colorpresetlayoutpg8_v_3,
						null);
			break;
		default:
			// An index outside 0 to 7 inflates nothing and closes the host activity instead.
			getActivity().finish();
			break;
		}

		// Keeps this instance across configuration changes of the activity, so fields such as
		// index and keeprunning carry over instead of being rebuilt from scratch.
		setRetainInstance(true);

		// return fragment layout, it will be use by ViewPager
		return view;
	}

	/**
	 * Wires the buttons and starts the preset animations. It runs after onCreateView and depends
	 * on the view and index stored there.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Lookups return null when a page's layout lacks that id. The listener loop below checks
		// for null, but the animation code for index 6 and 7 uses its buttons directly, so those
		// two layouts must contain every button they animate.
		_rl_presetcolorbutton1 = (RelativeLayout) view
				.findViewById(R.id.rl_presetcolorbutton1);

		_rl_presetcolorbutton2 = (RelativeLayout) view
				.findViewById(R.id.rl_presetcolorbutton2);

		_rl_presetcolorbutton3 = (RelativeLayout) view
				.findViewById(R.id.rl_presetcolorbutton3);

		_rl_presetcolorbutton4 = (RelativeLayout) view
				.findViewById(R.id.rl_presetcolorbutton4);

		_rl_presetcolorbutton5 = (RelativeLayout) view
				.findViewById(R.id.rl_presetcolorbutton5);

		_rl_presetcolorbutton6 = (RelativeLayout) view
				.findViewById(R.id.rl_presetcolorbutton6);

		_rl_presetcolorbutton7 = (RelativeLayout) view
				.findViewById(R.id.rl_presetcolorbutton7);

		_rl_presetcolorbutton8 = (RelativeLayout) view
				.findViewById(R.id.rl_presetcolorbutton8);

		iv_color1 = (ImageView) this.view.findViewById(R.id.iv_color1);
		iv_color2 = (ImageView) this.view.findViewById(R.id.iv_color2);
		iv_color3 = (ImageView) this.view.findViewById(R.id.iv_color3);
		iv_color4 = (ImageView) this.view.findViewById(R.id.iv_color4);
		iv_color5 = (ImageView) this.view.findViewById(R.id.iv_color5);
		iv_color6 = (ImageView) this.view.findViewById(R.id.iv_color6);
		iv_color7 = (ImageView) this.view.findViewById(R.id.iv_color7);
		iv_color8 = (ImageView) this.view.findViewById(R.id.iv_color8);

		// The buttons are collected in slot order, button 1 first, so the loop below can treat all
		// eight alike.
		RLS_presetcolorbuttons = new RelativeLayout[] {
				_rl_presetcolorbutton1, _rl_presetcolorbutton2,
				_rl_presetcolorbutton3, _rl_presetcolorbutton4,
				_rl_presetcolorbutton5, _rl_presetcolorbutton6,
				_rl_presetcolorbutton7, _rl_presetcolorbutton8 };

		for (int ii = 0; ii < TOTAL_NOS_OF_BUTTONS; ii++) {
			// Buttons missing from this page's layout are skipped, so no method is called on null.
			if (RLS_presetcolorbuttons[ii] != null) {

				RLS_presetcolorbuttons[ii].setOnClickListener(this);
				// Both listeners point at this fragment. onLongClick returns true, which consumes
				// the long press, so the press is not also delivered as a click.
				RLS_presetcolorbuttons[ii].setOnLongClickListener(this);
			}
		}

		// Private preferences file "Color_Set_Pref". getInt returns 0 for either key that has
		// never been written.
		SharedPreferences sh_Pref = getActivity().getSharedPreferences(
				"Color_Set_Pref", Context.MODE_PRIVATE);

		_colorID = sh_Pref.getInt("ColorID", 0);
		_ColorIndex = sh_Pref.getInt("ColorIndex", 0);

		// Only index 6 has a case in this switch. Index 7 is handled by the if after the switch,
		// and the other pages get no animation.
		switch (index) {

		case 6:
			// Reads the saved receiver settings by parsing, with Gson, the JSON string stored
			// under objKey in the default preferences. An empty string is passed when the key is
			// missing.
			ReceiverSettings settings = new ReceiverSettings();
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			Gson gson = new Gson();
			settings = gson.fromJson(pref.getString(objKey, ""), ReceiverSettings.class);

			// Button 2 gets a solid color: the static ReceiverSettings.cur_color minus 0x1000000.
			// In an ARGB int this lowers the top (alpha) byte by one as long as that byte is not
			// zero, so 0xFF123456 becomes 0xFE123456.
			_rl_presetcolorbutton2.setBackgroundColor(ReceiverSettings.cur_color
					- 0x1000000);
			// animated color

			keeprunning = true;

			// The worker thread polls every 50 ms until getActivity() is non-null. It then posts
			// the drawable setup to the UI thread once and clears keeprunning, which ends the
			// loop. Views may only be changed on the UI thread, so the buttons are touched inside
			// runOnUiThread and never from the worker itself.
			new Thread() {
				@Override
				public void run() {
					while (keeprunning) {
						try {
							// An interrupt only cuts the 50 ms wait short; the loop then checks
							// the activity again.
							Thread.sleep(50);
						} catch (InterruptedException ignored) {
						}
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Button 3 loops through colorflow123 at 97 ms per frame, and
									// buttons 4 and 5 use the same colors at 50 ms and 30 ms, so
									// the three buttons cycle at different speeds. With 97 ms
									// frames, the third color shows from 194 ms to 291 ms into
									// each cycle.
									AnimationDrawable adDrawable = new AnimationDrawable();

									// One ColorDrawable per entry, added in array order, so the
									// animation walks the colors from first to last.
									for (int i = 0; i < colorflow123.length; i++) {

										Drawable drawable = new ColorDrawable(
												colorflow123[i]);

										adDrawable.addFrame(drawable, 97);

									}
									// setOneShot(false) keeps the animation repeating from the
									// first frame after the last.
									adDrawable.setOneShot(false);

									// Replaces the background that the layout gave button 3.
									// start() follows right away, so the button animates as soon
									// as it is drawn.
									_rl_presetcolorbutton3
											.setBackgroundDrawable(adDrawable);
									adDrawable.start();

									// _rl_presetcolorbutton3

									AnimationDrawable adDrawable1 = new AnimationDrawable();

									for (int i = 0; i < colorflow123.length; i++) {

										Drawable drawable = new ColorDrawable(
												colorflow123[i]);

										// Same colors as button 3 at 50 ms per frame, so button 4
										// runs about 97 / 50 ≈ 1.94 times as fast.
										adDrawable1.addFrame(drawable, 50);

									}
									adDrawable1.setOneShot(false);

									_rl_presetcolorbutton4
											.setBackgroundDrawable(adDrawable1);
									adDrawable1.start();

									// _rl_presetcolorbutton4

									AnimationDrawable adDrawable2 = new AnimationDrawable();

									for (int i = 0; i < colorflow123.length; i++) {

										Drawable drawable = new ColorDrawable(
												colorflow123[i]);

										// 30 ms per frame, the fastest of the three: a color that
										// lasts 97 ms on button 3 lasts 30 ms here.
										adDrawable2.addFrame(drawable, 30);

									}
									adDrawable2.setOneShot(false);

									_rl_presetcolorbutton5
											.setBackgroundDrawable(adDrawable2);
									adDrawable2.start();
								}
							});
							// Cleared right after the post, before the Runnable has run, so this
							// thread queues the setup once and then ends.
							keeprunning = false;
						}
					}
				}
			}.start();
			break;
		}

		// The page with index 7 builds seven gradient animations in a single UI-thread pass. They
		// are started through the same poll-then-post thread pattern as the page with index 6.
		if (index == 7) {
			keeprunning = true;

			new Thread() {
				@Override
				public void run() {
					while (keeprunning) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException ignored) {
						}
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {

									// Each groove row becomes one ShapeDrawable frame whose
									// rectangle is painted with a horizontal three-color gradient.
									AnimationDrawable adDrawable11 = new AnimationDrawable();

									for (int i = 0; i < groove.length; i++) {
										// pos is copied into a final local because the anonymous
										// ShaderFactory captures it; the loop variable i changes
										// on every pass and cannot be captured.
										final int pos = i;
										// resize receives the drawable's current size, so the
										// gradient always runs from x = 0 to the button's full
										// width. The color stops at 0.25, 0.5 and 0.75 with CLAMP
										// mean that on a 400 px wide button, x from 0 to 100 is
										// solid [pos][0], the color blends to [pos][1] at x = 200
										// and to [pos][2] at x = 300, and x from 300 to 400 stays
										// [pos][2].
										ShapeDrawable.ShaderFactory sf11 = new ShapeDrawable.ShaderFactory() {
											@Override
											public Shader resize(int width,
													int height) {
												return new LinearGradient(0f,
														0f, width, 0f,
														new int[] {
																groove[pos][0],
																groove[pos][1],
																groove[pos][2] },
														new float[] { 0.25f,
																0.5f, 0.75f },
														Shader.TileMode.CLAMP);
											}
										};

										ShapeDrawable p11 = new ShapeDrawable(new RectShape());
										p11.setShaderFactory(sf11);
										// 142 ms per frame. Because setOneShot(false) is set
										// below, the table replays from its first row after its
										// last row.
										adDrawable11.addFrame(p11, 142);

									}

									adDrawable11.setOneShot(false);

									// On this page button 2 carries the groove gradient; the solid
									// color from cur_color is applied only on the page with index
									// 6.
									_rl_presetcolorbutton2
											.setBackgroundDrawable(adDrawable11);
									adDrawable11.start();

									// Techno preset

									AnimationDrawable adDrawable1 = new AnimationDrawable();

									// Same gradient-frame construction for techno. Each frame
									// lasts 90 ms, so one full pass takes 90 ms times the number
									// of rows in techno.
									for (int i = 0; i < techno.length; i++) {
										final int pos = i;
										ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
											@Override
											public Shader resize(int width,
													int height) {
												return new LinearGradient(0f,
														0f, width, 0f,
														new int[] {
																techno[pos][0],
																techno[pos][1],
																techno[pos][2] },
														new float[] { 0.25f,
																0.5f, 0.75f },
														Shader.TileMode.CLAMP);
											}
										};

										ShapeDrawable p1 = new ShapeDrawable(new RectShape());
										p1.setShaderFactory(sf);
										adDrawable1.addFrame(p1, 90);

									}

									adDrawable1.setOneShot(false);

									_rl_presetcolorbutton3
											.setBackgroundDrawable(adDrawable1);
									adDrawable1.start();

									// Emotional preset
									AnimationDrawable adDrawable33 = new AnimationDrawable();

									// Emotion frames for button 4, built the same way at 142 ms
									// per frame, the same speed as groove on button 2.
									for (int i = 0; i < emotion.length; i++) {
										final int pos = i;
										ShapeDrawable.ShaderFactory sf33 = new ShapeDrawable.ShaderFactory() {
											@Override
											public Shader resize(int width,
													int height) {
												return new LinearGradient(0f,
														0f, width, 0f,
														new int[] {
																emotion[pos][0],
																emotion[pos][1],
																emotion[pos][2] },
														new float[] { 0.25f,
																0.5f, 0.75f },
														Shader.TileMode.CLAMP);
											}
										};

										ShapeDrawable p33 = new ShapeDrawable(new RectShape());
										p33.setShaderFactory(sf33);
										adDrawable33.addFrame(p33, 142);

									}

									adDrawable33.setOneShot(false);

									_rl_presetcolorbutton4
											.setBackgroundDrawable(adDrawable33);
									adDrawable33.start();

									// relax preset
									AnimationDrawable adDrawable2 = new AnimationDrawable();

									// Relax frames for button 5 at 67 ms per frame. Each row is
									// captured through its own final pos, so every frame keeps its
									// own colors.
									for (int i = 0; i < relax.length; i++) {
										final int pos = i;
										ShapeDrawable.ShaderFactory sf2 = new ShapeDrawable.ShaderFactory() {
											@Override
											public Shader resize(int width,
													int height) {
												return new LinearGradient(0f,
														0f, width, 0f,
														new int[] {
																relax[pos][0],
																relax[pos][1],
																relax[pos][2] },
														new float[] { 0.25f,
																0.5f, 0.75f },
														Shader.TileMode.CLAMP);
											}
										};

										ShapeDrawable p2 = new ShapeDrawable(new RectShape());
										p2.setShaderFactory(sf2);
										adDrawable2.addFrame(p2, 67);

									}

									adDrawable2.setOneShot(false);

									_rl_presetcolorbutton5
											.setBackgroundDrawable(adDrawable2);
									adDrawable2.start();

									// spectrum preset
									AnimationDrawable adDrawable3 = new AnimationDrawable();

									// Spectrum frames for button 1 at 333 ms per frame, the
									// slowest animation on this page: three frames take 999 ms.
									for (int i = 0; i < spectrum.length; i++) {
										final int pos = i;
										ShapeDrawable.ShaderFactory sf3 = new ShapeDrawable.ShaderFactory() {
											@Override
											public Shader resize(int width,
													int height) {
												return new LinearGradient(0f,
														0f, width, 0f,
														new int[] {
																spectrum[pos][0],
																spectrum[pos][1],
																spectrum[pos][2] },
														new float[] { 0.25f,
																0.5f, 0.75f },
														Shader.TileMode.CLAMP);
											}
										};

										ShapeDrawable p3 = new ShapeDrawable(new RectShape());
										p3.setShaderFactory(sf3);
										adDrawable3.addFrame(p3, 333);

									}

									adDrawable3.setOneShot(false);

									_rl_presetcolorbutton1
											.setBackgroundDrawable(adDrawable3);
									adDrawable3.start();

									// sweep preset
									AnimationDrawable adDrawable4 = new AnimationDrawable();

									// Sweep frames for button 6 at 42 ms per frame. Together with
									// its repeated rows, this gives the 168 ms hold at each wrap
									// noted on the table.
									for (int i = 0; i < sweep.length; i++) {
										final int pos = i;
										ShapeDrawable.ShaderFactory sf4 = new ShapeDrawable.ShaderFactory() {
											@Override
											public Shader resize(int width,
													int height) {
												return new LinearGradient(0f,
														0f, width, 0f,
														new int[] {
																sweep[pos][0],
																sweep[pos][1],
																sweep[pos][2] },
														new float[] { 0.25f,
																0.5f, 0.75f },
														Shader.TileMode.CLAMP);
											}
										};

										ShapeDrawable p4 = new ShapeDrawable(new RectShape());
										p4.setShaderFactory(sf4);
										adDrawable4.addFrame(p4, 42);

									}

									adDrawable4.setOneShot(false);

									_rl_presetcolorbutton6
											.setBackgroundDrawable(adDrawable4);
									adDrawable4.start();

									// pop preset
									AnimationDrawable adDrawable5 = new AnimationDrawable();

									// Pop frames for button 7, also at 42 ms per frame. Button 8
									// receives no animation on this page.
									for (int i = 0; i < pop.length; i++) {
										final int pos = i;
										ShapeDrawable.ShaderFactory sf5 = new ShapeDrawable.ShaderFactory() {
											@Override
											public Shader resize(int width,
													int height) {
												return new LinearGradient(0f,
														0f, width, 0f,
														new int[] {
																pop[pos][0],
																pop[pos][1],
																pop[pos][2] },
														new float[] { 0.25f,
																0.5f, 0.75f },
														Shader.TileMode.CLAMP);
											}
										};

										ShapeDrawable p5 = new ShapeDrawable(new RectShape());
										p5.setShaderFactory(sf5);
										adDrawable5.addFrame(p5, 42);

									}

									adDrawable5.setOneShot(false);

									_rl_presetcolorbutton7
											.setBackgroundDrawable(adDrawable5);
									adDrawable5.start();

								}
							});
							// As on the page with index 6, the flag is cleared right after the
							// post, so this thread queues the setup once and then ends.
							keeprunning = false;
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Starts the looping backgrounds again when the fragment resumes on the animated pages. Each
	 * start() is posted to the button, so it runs later on the UI thread, and the null check
	 * covers a button whose background drawable is null.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Only pages with index 6 or above have animated backgrounds. Buttons 3 to 5 are animated
		// on both of those pages, so they are restarted for both.
		if (index >= 6) {
			if (_rl_presetcolorbutton6 != null) {
				// The background drawable is read now but started later inside the posted
				// Runnable; the final local lets the Runnable capture it.
				final AnimationDrawable anim_rl_presetcolorbutton3 = (AnimationDrawable) _rl_presetcolorbutton3
						.getBackground();
				_rl_presetcolorbutton3.post(new Runnable() {
					@Override
					public void run() {
						if (anim_rl_presetcolorbutton3 != null) {
							anim_rl_presetcolorbutton3.start();
						}
					}
				});
			}

			if (_rl_presetcolorbutton4 != null) {

				final AnimationDrawable anim_rl_presetcolorbutton4 = (AnimationDrawable) _rl_presetcolorbutton4
						.getBackground();
				_rl_presetcolorbutton4.post(new Runnable() {
					@Override
					public void run() {
						if (anim_rl_presetcolorbutton4 != null) {
							anim_rl_presetcolorbutton4.start();
						}
					}
				});
			}

			if (_rl_presetcolorbutton5 != null) {

				final AnimationDrawable anim_rl_presetcolorbutton5 = (AnimationDrawable) _rl_presetcolorbutton5
						.getBackground();
				_rl_presetcolorbutton5.post(new Runnable() {
					@Override
					public void run() {
						if (anim_rl_presetcolorbutton5 != null) {
							anim_rl_presetcolorbutton5.start();
						}
					}
				});
			}

			// With index 8, the backgrounds of all eight buttons would be restarted, each one
			// guarded in the same way.
			if (index == 8) {
				if (_rl_presetcolorbutton1 != null) {

					final AnimationDrawable anim_rl_presetcolorbutton1 = (AnimationDrawable) _rl_presetcolorbutton1
							.getBackground();
					_rl_presetcolorbutton1.post(new Runnable() {
						@Override
						public void run() {
							if (anim_rl_presetcolorbutton1 != null) {
								anim_rl_presetcolorbutton1.start();
							}
						}
					});
				}

				if (_rl_presetcolorbutton2 != null) {

					final AnimationDrawable anim_rl_presetcolorbutton2 = (AnimationDrawable) _rl_presetcolorbutton2
							.getBackground();
					_rl_presetcolorbutton2.post(new Runnable() {
						@Override
						public void run() {
							if (anim_rl_presetcolorbutton2 != null) {
								anim_rl_presetcolorbutton2.start();
							}
						}
					});
				}

				if (_rl_presetcolorbutton3 != null) {

					final AnimationDrawable anim_rl_presetcolorbutton3 = (AnimationDrawable) _rl_presetcolorbutton3
							.getBackground();
					_rl_presetcolorbutton3.post(new Runnable() {
						@Override
						public void run() {
							if (anim_rl_presetcolorbutton3 != null) {
								anim_rl_presetcolorbutton3.start();
							}
						}
					});
				}

				if (_rl_presetcolorbutton4 != null) {

					final AnimationDrawable anim_rl_presetcolorbutton4 = (AnimationDrawable) _rl_presetcolorbutton4
							.getBackground();
					_rl_presetcolorbutton4.post(new Runnable() {
						@Override
						public void run() {
							if (anim_rl_presetcolorbutton4 != null) {
								anim_rl_presetcolorbutton4.start();
							}
						}
					});
				}

				if (_rl_presetcolorbutton5 != null) {

					final AnimationDrawable anim_rl_presetcolorbutton5 = (AnimationDrawable) _rl_presetcolorbutton5
							.getBackground();
					_rl_presetcolorbutton5.post(new Runnable() {
						@Override
						public void run() {
							if (anim_rl_presetcolorbutton5 != null) {
								anim_rl_presetcolorbutton5.start();
							}
						}
					});
				}

				if (_rl_presetcolorbutton6 != null) {

					final AnimationDrawable anim_rl_presetcolorbutton6 = (AnimationDrawable) _rl_presetcolorbutton6
							.getBackground();
					_rl_presetcolorbutton6.post(new Runnable() {
						@Override
						public void run() {
							if (anim_rl_presetcolorbutton6 != null) {
								anim_rl_presetcolorbutton6.start();
							}
						}
					});
				}
				if (_rl_presetcolorbutton7 != null) {

					final AnimationDrawable anim_rl_presetcolorbutton7 = (AnimationDrawable) _rl_presetcolorbutton7
							.getBackground();
					_rl_presetcolorbutton7.post(new Runnable() {
						@Override
						public void run() {
							if (anim_rl_presetcolorbutton7 != null) {
								anim_rl_presetcolorbutton7.start();
							}
						}
					});
				}
				if (_rl_presetcolorbutton8 != null) {

					final AnimationDrawable anim_rl_presetcolorbutton8 = (AnimationDrawable) _rl_presetcolorbutton8
							.getBackground();
					_rl_presetcolorbutton8.post(new Runnable() {
						@Override
						public void run() {
							if (anim_rl_presetcolorbutton8 != null) {
								anim_rl_presetcolorbutton8.start();
							}
						}
					});
				}
			}
		}

	}

	/**
	 * The pager reports page visibility through this callback. The value is kept in isVisible
	 * after the superclass has recorded it.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
	}

	// IF User clicked the color button onClick func will call
	@Override
	public void onClick(View v) {

		// Turns a press on one of the eight buttons into a global color ID: the page index times
		// TOTAL_NOS_OF_BUTTONS plus the zero-based slot. Example: button 5 on the page with index
		// 2 gives 2 * 8 + 4 = 20, and button 8 on the page with index 7 gives 63, the largest ID
		// for indexes 0 to 7.
		boolean isColorIS = false;
		id = 0;
		isClicked = true;
		// id briefly holds the view's resource id. A matching case below replaces it; for any
		// other view isColorIS stays false and no ID is sent.
		id = v.getId();
		getPosition();
		ColorPresetActivity1.getFragmentByPosition(index);

		switch (v.getId()) {

		case R.id.rl_presetcolorbutton1:
			isColorIS = true;
			// Slot 0. Every case below follows the same pattern, adding its own zero-based slot to
			// index * 8.
			id = (index * TOTAL_NOS_OF_BUTTONS) + 0;
			break;

		case R.id.rl_presetcolorbutton2:
			isColorIS = true;
			id = (index * TOTAL_NOS_OF_BUTTONS) + 1;
			break;

		case R.id.rl_presetcolorbutton3:
			isColorIS = true;
			id = (index * TOTAL_NOS_OF_BUTTONS) + 2;
			break;

		case R.id.rl_presetcolorbutton4:
			isColorIS = true;
			id = (index * TOTAL_NOS_OF_BUTTONS) + 3;
			break;

		case R.id.rl_presetcolorbutton5:
			isColorIS = true;
			id = (index * TOTAL_NOS_OF_BUTTONS) + 4;
			break;

		case R.id.rl_presetcolorbutton6:
			isColorIS = true;
			id = (index * TOTAL_NOS_OF_BUTTONS) + 5;
			break;

		case R.id.rl_presetcolorbutton7:
			isColorIS = true;
			id = (index * TOTAL_NOS_OF_BUTTONS) + 6;
			break;

		case R.id.rl_presetcolorbutton8:
			isColorIS = true;
			id = (index * TOTAL_NOS_OF_BUTTONS) + 7;
			break;

		}

		// The host activity must implement OnClickColorIDListener, or this cast throws
		// ClassCastException at the first button press.
		if (isColorIS)
			((OnClickColorIDListener) activity).OnClickColorID(id);

	}

	/**
	 * Callback the host activity implements to receive the color ID computed in onClick, a value
	 * from 0 upward in steps of one across pages.
	 */
	public interface OnClickColorIDListener {
		/**
		 * @param id
		 *            given color ID
		 */
		void OnClickColorID(int id);
	}

	/**
	 * Returns the page index set in onCreateView, or -1 before that method has run.
	 */
	public int getPosition() {
		return index;

	}

	/**
	 * Long presses are consumed and do nothing. Returning true keeps them from also arriving as
	 * clicks, so a long press produces no color ID.
	 */
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
