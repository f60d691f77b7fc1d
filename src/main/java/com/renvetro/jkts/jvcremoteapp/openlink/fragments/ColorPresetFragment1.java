/*
 * Shows one page of eight colour-preset buttons and reports a tap on any of them to the host
 * activity as a single numeric ID. The page index comes from the arguments that newInstance
 * stores, and onCreateView uses it to inflate the matching layout. onActivityCreated then looks up
 * the buttons and registers this fragment as their listener. For pages 3 and 4 it also starts a
 * short-lived background thread that hands the building of looping background animations to the UI
 * thread: page 3 animates buttons 6 to 8 through flat colours, and page 4 animates buttons 1 to 7
 * through horizontal three-colour gradients taken from the two-dimensional tables. onResume
 * restarts those animations, and onClick turns page and button position into index * 8 + position
 * before calling the activity's OnClickColorIDListener.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

/**
 * The fragment is its own click and long-click listener, so onActivityCreated can register the
 * same object on every button and a single onClick can tell them apart by view ID.
 */
public class ColorPresetFragment1 extends Fragment implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Sizes the button array and bounds the listener loop. onClick uses the literal 8 as the
	 * per-page stride, so changing this count alone would not change the IDs that are reported.
	 */
	static final int TOTAL_NOS_OF_BUTTONS = 8;

	private RelativeLayout _rl_presetcolorbutton1;
	private RelativeLayout _rl_presetcolorbutton2;
	private RelativeLayout _rl_presetcolorbutton3;
	private RelativeLayout _rl_presetcolorbutton4;
	private RelativeLayout _rl_presetcolorbutton5;
	private RelativeLayout _rl_presetcolorbutton6;
	private RelativeLayout _rl_presetcolorbutton7;
	private RelativeLayout _rl_presetcolorbutton8;
	/**
	 * Holds the eight button layouts in position order (index 0 is button 1). This order matches
	 * the 0 to 7 offsets that onClick adds to index * 8.
	 */
	private RelativeLayout[] RLS_presetcolorbuttons;
	/**
	 * Set in onAttach and cast in onClick to OnClickColorIDListener, so it must be the host
	 * activity that implements that interface.
	 */
	Activity activity;
	/**
	 * Bundle key that newInstance writes and onCreateView reads, so both sides must use this same
	 * constant.
	 */
	private static final String FRAG_INDEX = "FragIndex";
	String objKey = ("JSMC_RCV_SETTINGS");

	private ImageView iv_color1;
	private ImageView iv_color2;
	private ImageView iv_color3;
	private ImageView iv_color4;
	private ImageView iv_color5;
	private ImageView iv_color6;
	private ImageView iv_color7;
	private ImageView iv_color8;
	/**
	 * Static, so each newInstance call overwrites the single value shared by every instance of
	 * this class.
	 */
	private static Context _context;

	/**
	 * Each entry becomes one flat-colour ColorDrawable frame for page 3's buttons 6 to 8. The
	 * first and last entries hold the same value, so when the looping animation wraps it repeats
	 * that colour instead of switching to a different one.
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

	// for spectrum
	int[][] spectrum = { { -48624, -11382066, -54875 },
			{ -1687024, -9221435, -52852 }, { -2737656, -7585091, -52877 },
			{ -4376056, -5422403, -50598 }, { -5948920, -3851595, -50622 },
			{ -7065344, -1691219, -48599 }, { -8703744, -54875, -48624 },
			{ -7056896, -52860, -1687024 }, { -5410048, -52885, -3261944 },
			{ -3236856, -50614, -5424632 }, { -1655544, -50639, -7065344 },
			{ -8696, -48624, -8703744 }, { -2169336, -1687024, -7056896 },
			{ -4332024, -2737656, -5936384 }, { -5902576, -4376056, -4355064 },
			{ -8063216, -5948920, -2710264 }, { -10225904, -7065344, -1653496 },
			{ -12386544, -8703744, -8696 }, { -12386519, -7056896, -2693624 },
			{ -12386502, -5410048, -4854008 },
			{ -12910766, -3236856, -7540976 },
			{ -12910749, -1655544, -9701616 },
			{ -12910725, -8696, -12386544 },
			{ -12392820, -2169336, -12386527 },
			{ -12401260, -4332024, -12386511 },
			{ -11883099, -5902576, -12910774 },
			{ -11891531, -8063216, -12910758 },
			{ -11373635, -10225904, -12910741 },
			{ -11382066, -12386544, -12910725 },
			{ -9221435, -12386519, -12394868 },
			{ -7060803, -12386502, -12403300 },
			{ -4375883, -12910766, -11889491 },
			{ -2215507, -12910749, -11373635 }, { -54875, -12910725, -11382066 },
			{ -52852, -12392820, -9221435 }, { -52877, -12401260, -7585091 },
			{ -50598, -11883099, -5422403 }, { -50622, -11891531, -3851595 },
			{ -48599, -11373635, -1691219 }, { -48624, -11382066, -54875 } };

	/**
	 * Each row holds the left, middle and right colours of one gradient frame for button 3 on page
	 * 4. Unlike the other gradient tables, the first and last rows differ, so each loop wraps from
	 * the last row straight to a different first row.
	 */
	int[][] techno = { { -63488, -16777216, -16777216 },
			{ -67, -16711936, -11382206 }, { -8092573, -8061085, -5395077 },
			{ -16777216, -67, -67 }, { -67, -16777216, -16777216 },
			{ -16777216, -17152, -67 }, { -8092573, -67, -15128065 },
			{ -67, -16777216, -16711936 }, { -8092573, -16743424, -8061085 },
			{ -16777216, -16711936, -67 }, { -8092573, -16743424, -8092573 },
			{ -67, -16777216, -16777216 }, { -16777216, -15128065, -17152 },
			{ -17152, -67, -16777216 }, { -16711936, -67, -67 },
			{ -16743424, -8061085, -8092573 },
			{ -16777216, -16711936, -16777216 },
			{ -15128065, -16777216, -5959425 },
			{ -7564066, -8124416, -11401084 }, { -67, -63488, -16777216 },
			{ -8092573, -31645, -8092573 }, { -16777216, -67, -67 },
			{ -11403264, -5395077, -5395077 },
			{ -5437440, -11382206, -11382206 },
			{ -63488, -16777216, -16777216 },
			{ -67, -17152, -16248750 }, { -8092573, -40192, -15722067 },
			{ -16777216, -63488, -15128065 },
			{ -16711936, -67, -63488 }, { -16743424, -8092573, -31645 },
			{ -16777216, -16777216, -67 }, { -5959425, -67, -16777216 },
			{ -2716450, -8092573, -16743424 }, { -67, -16777216, -16711936 },
			{ -8092573, -11401084, -16743424 },
			{ -16777216, -5959425, -16777216 },
			{ -8124416, -2716450, -11401084 }, { -63488, -67, -5959425 },
			{ -8124416, -8092573, -2716450 }, { -16777216, -16777216, -67 },
			{ -17152, -16711936, -8092573 }, { -5959425, -17152, -16777216 },
			{ -15128065, -67, -17152 }, { -16777216, -16777216, -67 },
			{ -16711936, -67, -16777216 }, { -67, -16777216, -14614479 },
			{ -8092573, -11401084, -12449685 },
			{ -16777216, -5959425, -10286948 },
			{ -14088126, -2716450, -8122162 }, { -11401084, -67, -5959425 },
			{ -8712003, -16777216, -67 }, { -5959425, -67, -5959425 },
			{ -67, -16777216, -67 }, { -63488, -17152, -63488 },
			{ -2226094, -10686, -2226094 }, { -3862355, -6533, -3862355 },
			{ -5959425, -67, -5959425 }, { -11401084, -2716450, -2748284 },
			{ -16777216, -5959425, -63488 },
			{ -16711936, -67, -16777216 }, { -63488, -16777216, -67 },
			{ -31645, -12451840, -8092573 },
			{ -67, -8124416, -16777216 }, { -8605, -4388864, -16743424 },
			{ -17152, -63488, -16711936 }, { -16777216, -67, -63488 },
			{ -8124416, -15128065, -67 }, { -63488, -16777216, -16711936 },
			{ -5959425, -67, -63488 }, { -16777216, -16711936, -17152 },
			{ -15128065, -67, -16777216 }, { -67, -8092573, -67 },
			{ -17152, -16777216, -16777216 },
			{ -8605, -16743424, -8124416 },
			{ -67, -16711936, -63488 }, { -8092573, -8069632, -8124416 },
			{ -16777216, -17152, -16777216 }, { -67, -67, -15128065 },
			{ -16777216, -16777216, -67 }, { -17152, -8092573, -17152 },
			{ -16711936, -67, -17152 }, { -16777216, -15128065, -16711936 },
			{ -17152, -67, -16777216 }, { -16777216, -16777216, -16777216 },
			{ -63488, -8101120, -15128065 },
			{ -67, -17152, -17152 }, { -16777216, -16711936, -16777216 },
			{ -15128065, -67, -63488 }, { -15722108, -8092573, -31645 },
			{ -16777216, -16777216, -67 } };

	/**
	 * Gradient frames for button 2 on page 4, three colours per row. The first and last rows are
	 * identical, so the loop wraps without a change of colour.
	 */
	int[][] groove = {
			{ -65446, -65446, -65446 },
			{ -65446, -65446, -3264182 },
			{ -65446, -65446, -6528198 },
			{ -65446, -65446, -10249183 },
			{ -65446, -65446, -13513200 },
			{ -65446, -65446, -16711936 },
			{ -65446, -5418438, -16711936 },
			{ -65446, -11358943, -16711936 },
			{ -65446, -16711936, -16711936 },
			{ -5418438, -16711936, -11337918 },
			{ -11358943, -16711936, -5374085 },
			{ -16711936, -16711936, -67 },
			{ -16711936, -16711936, -8605 },
			{ -16711936, -16711936, -17152 },
			{ -16711936, -8061085, -23284 },
			{ -16711936, -67, -29673 },
			{ -8061085, -8605, -36061 },
			{ -67, -17152, -40146 },
			{ -8605, -29673, -46534 },
			{ -17152, -41426, -52923 },
			{ -41171, -53691, -59055 },
			{ -65446, -65446, -65446 },
			{ -65446, -65446, -3264182 },
			{ -65446, -65446, -6528198 },
			{ -65446, -65446, -10249183 },
			{ -65446, -65446, -13513200 },
			{ -65446, -65446, -16711936 },
			{ -65446, -5418438, -16711936 },
			{ -65446, -11358943, -16711936 },
			{ -65446, -16711936, -11337918 },
			{ -5418438, -16711936, -5374085 },
			{ -11358943, -16711936, -67 },
			{ -16711936, -16711936, -8605 },
			{ -16711936, -16711936, -17152 },
			{ -16711936, -8061085, -23284 },
			{ -16711936, -67, -29673 },
			{ -8061085, -8605, -36061 },
			{ -67, -17152, -40146 },
			{ -8605, -29673, -46534 },
			{ -17152, -41426, -52923 },
			{ -41171, -53691, -59055 },
			{ -65446, -65446, -65446 },
			{ -65446, -65446, -4178108 },
			{ -65446, -65446, -8356050 },
			{ -65446, -65446, -12468712 },
			{ -65446, -65446, -16711936 },
			{ -65446, -5418438, -16711936 },
			{ -65446, -11358943, -16711936 },
			{ -65446, -16711936, -16711936 },
			{ -5418438, -16711936, -16711936 },
			{ -11358943, -16711936, -16711936 },
			{ -16711936, -16711936, -16711936 },
			{ -12390656, -16711936, -8397312 },
			{ -8069632, -8397312, -17152 },
			{ -4338176, -17152, -17152 },
			{ -17152, -17152, -4141568 },
			{ -17152, -8397312, -8331776 },
			{ -8397312, -16711936, -12456192 },
			{ -16711936, -16730798, -16711936 },
			{ -16739201, -16747603, -16739201 },
			{ -16766465, -16766465, -16766465 },
			{ -16766465, -16766465, -13557282 },
			{ -16766465, -16766465, -10282563 },
			{ -16766465, -16766465, -6547044 },
			{ -16766465, -16766465, -3274629 },
			{ -16766465, -16766465, -65446 },
			{ -16766465, -12443178, -65446 },
			{ -16766465, -8119891, -65446 },
			{ -16766465, -4388732, -65446 },
			{ -16766465, -65446, -65446 },
			{ -12443178, -65446, -44421 },
			{ -8119891, -65446, -21092 },
			{ -4388732, -65446, -67 },
			{ -65446, -65446, -8605 },
			{ -65446, -65446, -17152 },
			{ -65446, -31604, -2053600 },
			{ -65446, -67, -4155584 }, { -31604, -8605, -6192032 },
			{ -67, -17152, -8228224 }, { -8605, -4350910, -10264672 },
			{ -17152, -8096892, -12366656 }, { -8096892, -12430659, -14403103 },
			{ -16766465, -16766465, -16766465 },
			{ -16766465, -16766465, -12443178 },
			{ -16766465, -16766465, -8119891 },
			{ -16766465, -16766465, -4388732 },
			{ -16766465, -16766465, -65446 },
			{ -16766465, -12443178, -65446 },
			{ -16766465, -8119891, -65446 },
			{ -16766465, -4388732, -65446 }, { -16766465, -65446, -65446 },
			{ -12443178, -65446, -65446 }, { -8119891, -65446, -65446 },
			{ -4388732, -65446, -65446 }, { -65446, -65446, -65446 },
			{ -54421, -65446, -31604 }, { -43397, -43653, -67 },
			{ -32628, -22116, -8605 }, { -21604, -67, -17152 },
			{ -10579, -8605, -25584 }, { -67, -17152, -34015 },
			{ -8605, -28906, -42455 }, { -17152, -40660, -48582 },
			{ -40147, -52413, -57014 }, { -65446, -65446, -65446 } };

	/**
	 * Gradient frames for button 5 on page 4, three colours per row. The table starts and ends on
	 * the same row, so the loop closes on the same colours.
	 */
	int[][] relax = { { -14031352, -14031352, -14031352 },
			{ -14553303, -14031352, -14031352 },
			{ -15077558, -14031352, -14031352 },
			{ -15665309, -14031352, -14031352 },
			{ -16189564, -14031352, -14031352 },
			{ -16711771, -14031352, -14031352 },
			{ -16711771, -14031352, -14553311 },
			{ -16711771, -14031352, -15077574 },
			{ -16711771, -14031352, -15075502 },
			{ -16711771, -14031352, -15665293 },
			{ -16187508, -14031352, -16187508 },
			{ -16189573, -14031352, -16711771 },
			{ -15665309, -14031352, -16711780 },
			{ -15077558, -14031352, -16711788 },
			{ -14553286, -14031352, -16187508 },
			{ -14555615, -14031352, -16189564 },
			{ -14031352, -14031352, -16189564 },
			{ -14031352, -14553295, -16189573 },
			{ -14031352, -15665326, -15665293 },
			{ -14031352, -16189573, -15665301 },
			{ -14031352, -16711771, -15665309 },
			{ -14031352, -16711788, -15665318 },
			{ -14031352, -16187508, -15077550 },
			{ -14031352, -16189573, -15077558 },
			{ -14031352, -15665293, -15077566 },
			{ -14031352, -15665309, -15077574 },
			{ -14031352, -15075494, -14553286 },
			{ -14031352, -15077558, -14553295 },
			{ -14031352, -15077574, -14553303 },
			{ -14031352, -14553295, -14555615 },
			{ -14031352, -14555615, -14031335 },
			{ -14031352, -14031335, -14031344 },
			{ -14031352, -14031352, -14031352 },
			{ -11342072, -14031352, -14031352 },
			{ -8655096, -14031352, -14031352 },
			{ -5376256, -14031352, -14031352 },
			{ -2689280, -14031352, -14031352 },
			{ -256, -14031352, -14031352 },
			{ -256, -14031352, -11866360 },
			{ -256, -14031352, -9179384 },
			{ -256, -14031352, -7014656 },
			{ -256, -14031352, -4851968 }, { -2162944, -14031352, -2162944 },
			{ -4851968, -14031352, -256 }, { -7014656, -14031352, -524544 },
			{ -9179384, -14031352, -1638656 },
			{ -11866360, -14031352, -2162944 },
			{ -14031352, -14031352, -2689280 },
			{ -14031352, -10227960, -3213568 },
			{ -14031352, -7016704, -4327680 },
			{ -14031352, -3213568, -4851968 }, { -14031352, -256, -5376256 },
			{ -14031352, -1048832, -6490368 },
			{ -14031352, -2162944, -7014648 },
			{ -14031352, -3803392, -7540984 },
			{ -14031352, -4851968, -8655096 },
			{ -14031352, -5900544, -9179384 },
			{ -14031352, -7014656, -9703672 },
			{ -14031352, -8067576, -10227960 },
			{ -14031352, -9179384, -11342072 },
			{ -14031352, -10817784, -11868664 },
			{ -14031352, -11866360, -12392952 },
			{ -14031352, -12917240, -13507064 },
			{ -14031352, -14031352, -14031352 },
			{ -14553303, -14031352, -14031352 },
			{ -15077558, -14031352, -14031352 },
			{ -15665309, -14031352, -14031352 },
			{ -16189564, -14031352, -14031352 },
			{ -16711771, -14031352, -14031352 },
			{ -16711771, -14031352, -14553311 },
			{ -16711771, -14031352, -15077574 },
			{ -16711771, -14031352, -15665318 },
			{ -16711771, -14031352, -16189581 },
			{ -16187508, -14031352, -16187508 },
			{ -16189581, -14031352, -16711771 },
			{ -15665318, -14031352, -16711780 },
			{ -15077574, -14031352, -16187500 },
			{ -14553311, -14031352, -16189564 },
			{ -14031352, -14031352, -16189573 },
			{ -14031352, -14553303, -15665293 },
			{ -14031352, -15077558, -15665301 },
			{ -14031352, -15665309, -15665309 },
			{ -14031352, -16189564, -15667374 },
			{ -14031352, -16711771, -15077558 },
			{ -14031352, -16187508, -15077566 },
			{ -14031352, -16189573, -15077574 },
			{ -14031352, -15665309, -14553295 },
			{ -14031352, -15077558, -14553303 },
			{ -14031352, -14553295, -14555623 },
			{ -14031352, -14555615, -14031344 },
			{ -14031352, -14031352, -14031352 } };

	/**
	 * Gradient frames for button 6 on page 4. The last rows repeat the first row, so the animation
	 * holds that state briefly before looping.
	 */
	int[][] sweep = { { -34048, -15728582, -15728582 },
			{ -1872896, -9752793, -15728582 },
			{ -3711744, -4893164, -15728582 }, { -5550592, -34048, -15728582 },
			{ -7389440, -1872896, -11000532 }, { -9228544, -3712000, -7388642 },
			{ -11067392, -5551104, -3776752 },
			{ -14088192, -7389952, -34048 },
			{ -14088192, -9229056, -2595328 },
			{ -14088192, -11067904, -5222144 },
			{ -14088192, -14088192, -7783680 },
			{ -14088192, -14088192, -10410496 },
			{ -14088192, -14088192, -14088192 },
			{ -14088192, -14088192, -14088192 },
			{ -14088192, -14088192, -14088192 },
			{ -14088192, -14088192, -14088192 },
			{ -14088192, -14088192, -14088192 },
			{ -14088192, -14088192, -10410496 },
			{ -14088192, -14088192, -7783680 },
			{ -14088192, -14088192, -5222144 },
			{ -14088192, -14088192, -2595328 },
			{ -14088192, -14088192, -34048 },
			{ -14088192, -9754112, -1872896 },
			{ -14088192, -6536192, -3712000 },
			{ -14088192, -3252736, -5551104 },
			{ -14088192, -34048, -7389952 },
			{ -11399680, -1676032, -9229056 },
			{ -9761792, -3251968, -11067904 },
			{ -8123904, -4893696, -14088192 },
			{ -6551552, -6535424, -14088192 },
			{ -4913664, -8111616, -14088192 },
			{ -3275776, -9753600, -14088192 },
			{ -1703424, -11395328, -14088192 },
			{ -65536, -14088192, -14088192 },
			{ -1900544, -8713216, -14088192 },
			{ -3735552, -4389120, -14088192 },
			{ -5570560, -65536, -14088192 },
			{ -7405568, -1900544, -9761792 },
			{ -9240576, -3735552, -6551552 },
			{ -11075584, -5570560, -3275776 },
			{ -12976128, -7405568, -65536 },
			{ -12976128, -9240576, -2621440 },
			{ -12976128, -11075584, -5242880 },
			{ -12976128, -12976128, -7798784 },
			{ -12976128, -12976128, -10420224 },
			{ -12976128, -12976128, -12976128 },
			{ -12976128, -12976128, -12976128 },
			{ -12976128, -12976128, -12976128 },
			{ -12976128, -12976128, -12976128 },
			{ -12976128, -12976128, -12976128 },
			{ -12976128, -12976128, -10420224 },
			{ -12976128, -12976128, -7798784 },
			{ -12976128, -12976128, -5242880 },
			{ -12976128, -12976128, -2621440 },
			{ -12976128, -12976128, -65536 },
			{ -12976128, -9764864, -1900544 },
			{ -12976128, -6553600, -3735552 },
			{ -12976128, -3276800, -5570560 },
			{ -12976128, -65536, -7405568 },
			{ -13302496, -1703936, -9240576 },
			{ -13563328, -3276800, -11075584 },
			{ -13823904, -4915200, -12976128 },
			{ -14084736, -6553600, -12976128 },
			{ -14345568, -8126464, -12976128 },
			{ -14606400, -9764864, -12976128 },
			{ -14867231, -11403264, -12976128 },
			{ -15128065, -12976128, -12976128 },
			{ -15391773, -13693355, -12976128 },
			{ -15589689, -14410583, -12976128 },
			{ -15787861, -15128065, -12976128 },
			{ -15986033, -15391773, -13563328 },
			{ -16249741, -15589689, -14084737 },
			{ -16447657, -15787861, -14606401 },
			{ -16775110, -15986033, -15128065 },
			{ -16775110, -16249741, -15457320 },
			{ -16775110, -16447657, -15786832 },
			{ -16775110, -16775110, -16050807 },
			{ -16775110, -16775110, -16380063 },
			{ -16775110, -16775110, -16775110 },
			{ -16775110, -16775110, -16775110 },
			{ -16775110, -16775110, -16775110 },
			{ -16775110, -16775110, -16775110 },
			{ -16775110, -16775110, -16775110 },
			{ -16775110, -16775110, -16445599 },
			{ -16775110, -16775110, -16116343 },
			{ -16775110, -16775110, -15786832 },
			{ -16775110, -16775110, -15457320 },
			{ -16775110, -16775110, -15128065 },
			{ -16775110, -16379797, -15391517 },
			{ -16775110, -15984228, -15589433 },
			{ -16775110, -15523378, -15787349 },
			{ -16775110, -15128065, -15985265 },
			{ -15398574, -15325722, -16248717 },
			{ -14087573, -15523378, -16446377 },
			{ -12711036, -15721035, -16775110 },
			{ -11400036, -15918692, -16775110 },
			{ -10023755, -16116348, -16775110 },
			{ -8712754, -16314261, -16775110 },
			{ -7336218, -16446382, -16775110 },
			{ -5959425, -16775110, -16775110 },
			{ -7204893, -13235333, -16775110 },
			{ -8450361, -9630019, -16775110 },
			{ -9695829, -5959425, -16775110 },
			{ -10941297, -7204893, -14087573 },
			{ -12186765, -8450361, -11400036 },
			{ -13432233, -9695829, -8712498 },
			{ -15728582, -10941297, -5959425 },
			{ -15728582, -12186765, -7729192 },
			{ -15728582, -13432233, -9433168 },
			{ -15728582, -15728582, -11137143 },
			{ -15728582, -15728582, -12906655 },
			{ -15728582, -15728582, -15728582 },
			{ -15728582, -15728582, -15728582 },
			{ -15728582, -15728582, -15728582 },
			{ -15728582, -15728582, -15728582 },
			{ -15728582, -15728582, -15728582 },
			{ -15728582, -15728582, -12907935 },
			{ -15728582, -15728582, -11137911 },
			{ -15728582, -15728582, -9433680 },
			{ -15728582, -15728582, -7729192 },
			{ -15728582, -15728582, -5959425 },
			{ -15728582, -12449173, -7204893 },
			{ -15728582, -10285924, -8450361 },
			{ -15728582, -8122674, -9695829 },
			{ -15728582, -5959425, -10941297 },
			{ -12839118, -7073818, -12186765 },
			{ -11000533, -8122674, -13432233 },
			{ -9161949, -9237067, -15728582 },
			{ -7388644, -10285668, -15728582 },
			{ -5550059, -11400060, -15728582 },
			{ -3776755, -12448917, -15728582 },
			{ -1938170, -13563310, -15728582 }, { -34048, -15728582, -15728582 },
			{ -34048, -15728582, -15728582 }, { -34048, -15728582, -15728582 } };

	/**
	 * Gradient frames for button 7 on page 4. The first and last rows match, so the wrap repeats a
	 * frame rather than jumping.
	 */
	int[][] pop = { { -16711936, -16711936, -16711936 },
			{ -16711909, -16711921, -16711926 },
			{ -16711882, -16711906, -16711915 },
			{ -16711855, -16711892, -16711905 },
			{ -16711827, -16711877, -16711895 },
			{ -16711800, -16711862, -16711885 },
			{ -16711771, -16711847, -16711874 },
			{ -16718157, -16711832, -16711864 },
			{ -16724286, -16711818, -16711854 },
			{ -16730671, -16711803, -16711843 },
			{ -16737056, -16711788, -16711833 },
			{ -16743185, -16711771, -16711823 },
			{ -16749569, -16718157, -16711813 },
			{ -16749569, -16724286, -16711802 },
			{ -16749569, -16730671, -16711792 },
			{ -16749569, -16737056, -16711782 },
			{ -16749569, -16743185, -16711771 },
			{ -16749569, -16749569, -14886988 },
			{ -16749569, -16743185, -13127742 },
			{ -16749569, -16737056, -11302959 },
			{ -16749569, -16730672, -9543712 },
			{ -16749569, -16724288, -7718673 },
			{ -16749569, -16718159, -5959425 },
			{ -16749569, -16711771, -7598337 },
			{ -16749569, -14886733, -9303041 },
			{ -16743184, -13127486, -11073281 },
			{ -16737055, -11302447, -12777985 },
			{ -16730669, -9543200, -14482433 },
			{ -16724284, -7718161, -16252673 },
			{ -16718155, -5959425, -16252673 },
			{ -16711771, -7729409, -16252673 },
			{ -14952269, -9433857, -16252673 },
			{ -13193022, -11138561, -16252673 },
			{ -11433519, -12908545, -16252673 },
			{ -9608736, -14613249, -16252673 },
			{ -7849233, -16252673, -16252673 },
			{ -5959425, -14482433, -16252673 },
			{ -5040159, -12777985, -16252673 },
			{ -4055358, -11073281, -16252673 },
			{ -3070812, -9303041, -16252673 },
			{ -2086011, -7598337, -16252673 },
			{ -1101465, -5959425, -14482433 },
			{ -50614, -5040159, -12777985 },
			{ -53171, -4055358, -11073281 },
			{ -55472, -3070812, -9303041 },
			{ -58029, -2086011, -7598337 },
			{ -60330, -1101465, -5959425 },
			{ -62888, -50614, -5040159 }, { -65446, -53172, -4055358 },
			{ -65446, -55729, -3070556 }, { -65446, -58287, -2085755 },
			{ -65446, -60844, -1100953 }, { -65446, -63402, -50614 },
			{ -65446, -65446, -46786 }, { -65446, -62888, -42959 },
			{ -65446, -60331, -39131 }, { -65446, -57774, -35303 },
			{ -65446, -55473, -31220 }, { -65446, -52916, -27648 },
			{ -65446, -50614, -1727232 }, { -65446, -47042, -3492096 },
			{ -62888, -43215, -5191680 }, { -60587, -39387, -6891264 },
			{ -58030, -35559, -8656384 }, { -55729, -31732, -10223872 },
			{ -53172, -27648, -10223872 }, { -50614, -1726976, -10223872 },
			{ -47042, -3491840, -10223872 }, { -43215, -5191168, -10223872 },
			{ -39387, -6890496, -10223872 }, { -35559, -8655104, -10223872 },
			{ -31732, -10223872, -10223872 },
			{ -27648, -8524544, -10223872 },
			{ -31744, -6825216, -10223872 },
			{ -36096, -5060352, -10223872 },
			{ -40192, -3361024, -10223872 },
			{ -44544, -1661696, -10223872 },
			{ -48640, -27648, -8524544 }, { -52992, -31744, -6825216 },
			{ -2867447, -36096, -5191424 }, { -5676013, -40192, -3492096 },
			{ -8418788, -44544, -1792768 }, { -11227098, -48640, -27648 },
			{ -14035409, -52992, -31744 },
			{ -16711878, -2867447, -36096 },
			{ -16711878, -5676013, -40192 },
			{ -16711878, -8418788, -44544 },
			{ -16711878, -11227098, -48640 },
			{ -16711878, -14035409, -52992 },
			{ -16711878, -16711878, -2867456 },
			{ -16711878, -14035409, -5676032 },
			{ -16711878, -11227098, -8418816 },
			{ -16711878, -8418788, -11227136 },
			{ -16711878, -5676013, -14035456 },
			{ -16711878, -2867447, -16711936 },
			{ -16711878, -52992, -16711936 },
			{ -16711878, -2867456, -16711936 },
			{ -14035409, -5676032, -16711936 },
			{ -11227098, -8418816, -16711936 },
			{ -8418788, -11227136, -16711936 },
			{ -5676013, -14035456, -16711936 },
			{ -2867447, -16711936, -16711936 },
			{ -52992, -16711936, -16711936 },
			{ -2867456, -16711936, -16711936 },
			{ -5676032, -16711936, -16711936 },
			{ -8418816, -16711936, -16711936 },
			{ -11227136, -16711936, -16711936 },
			{ -14035456, -16711936, -16711936 },
			{ -16711936, -16711936, -16711936 } };

	/**
	 * Gradient frames for button 4 on page 4. It opens with three identical rows and closes on the
	 * same row, so each cycle starts with a short pause on one colour.
	 */
	int[][] emotion = {
			{ -8705537, -8705537, -8705537 },
			{ -8705537, -8705537, -8705537 },
			{ -8705537, -8705537, -8705537 },
			{ -5821240, -8705537, -8705537 },
			{ -2937199, -8705537, -8705537 },
			{ -52902, -8705537, -8705537 },
			{ -49060, -5821240, -8705537 },
			{ -45218, -2937199, -8705537 },
			{ -41377, -52902, -8705537 },
			{ -37535, -49060, -5821240 },
			{ -33949, -45218, -2937199 },
			{ -690834, -41377, -52902 },
			{ -1347973, -37535, -49060 },
			{ -2004856, -33949, -45218 },
			{ -2596460, -887950, -41377 },
			{ -3253600, -1741950, -37535 },
			{ -3910483, -2595950, -33949 },
			{ -4567623, -3515743, -33949 },
			{ -5224507, -4369743, -33949 },
			{ -5881646, -5223744, -33949 },
			{ -6538530, -6077744, -2201719 },
			{ -7195670, -6931744, -4369744 },
			{ -7787273, -7786001, -6537513 },
			{ -8705537, -8705537, -8705537 } };

	/**
	 * Page index read from the arguments in onCreateView. It stays -1 until then, which is also
	 * what getPosition returns before the view is created.
	 */
	private int index = -1;
	/**
	 * Root of the inflated layout. onActivityCreated searches this field rather than getView(), so
	 * it must be set by onCreateView first.
	 */
	private View view = null;
	/**
	 * Last ID computed by onClick, reset to 0 at the start of each click.
	 */
	private int id = 0;
	/**
	 * Loop flag for the page 3 and page 4 worker threads. Each thread clears it right after
	 * posting its UI work, which ends that thread's loop.
	 */
	private boolean keeprunning = true;

	/**
	 * The only place the page index is put into the arguments. onCreateView handles positions 0 to
	 * 4, and any other value finishes the host activity.
	 */
	public static ColorPresetFragment1 newInstance(Context context,
			int position) {
		ColorPresetFragment1 f;
		f = new ColorPresetFragment1();
		Bundle b = new Bundle();
		b.putInt(FRAG_INDEX, position);
		f.setArguments(b);
		// Stored statically rather than in the Bundle, so the last caller's context replaces the
		// value for all instances.
		_context = context;
		return f;
	}

	/**
	 * Contract for the host activity. It receives the page-and-button ID built in onClick, for
	 * example 20 for page 2, button 5.
	 */
	public interface OnClickColorIDListener {
		void OnClickColorID(int id);
	}

	/**
	 * Keeps the host activity so onClick can cast it to OnClickColorIDListener without calling
	 * getActivity() each time.
	 */
	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		activity = act;
	}

	/**
	 * Chooses one of five layouts by page index. Each layout is expected to hold the
	 * rl_presetcolorbutton IDs, and any it lacks are skipped by the null check in
	 * onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// getArguments() returns null for an instance that was never given arguments, so creating
		// this fragment any other way than through newInstance fails at this line.
		index = getArguments().getInt(FRAG_INDEX);

		switch (index) {
		case 0:
			view = inflater.inflate(R.layout.fragment_color_preset_1_v1, null);
			break;

		case 1:
			view = inflater.inflate(R.layout.fragment_color_preset_1_v2, null);
			break;

		case 2:
			view = inflater.inflate(R.layout.fragment_color_preset_1_v3, null);
			break;

		case 3:
			view = inflater.inflate(R.layout.fragment_color_preset_1_v4, null);
			break;

		case 4:
			view = inflater.inflate(R.layout.fragment_color_preset_1_v5, null);
			break;

		// For any index outside 0 to 4 the host activity is finished and view is not assigned
		// here, so the method returns whatever view already holds, which is null on a fresh
		// instance.
		default:
			this.getActivity().finish();
			break;
		}
		// Asks the framework to keep this instance across configuration changes. Fields such as
		// index then survive, while onCreateView runs again and replaces view.
		setRetainInstance(true);
		return view;
	}

	/**
	 * Runs after onCreateView, so view is already inflated. All lookups, listener wiring and the
	 * animation threads start from here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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

		iv_color1 = (ImageView) view.findViewById(R.id.iv_color1);
		iv_color2 = (ImageView) view.findViewById(R.id.iv_color2);
		iv_color3 = (ImageView) view.findViewById(R.id.iv_color3);
		iv_color4 = (ImageView) view.findViewById(R.id.iv_color4);
		iv_color5 = (ImageView) view.findViewById(R.id.iv_color5);
		iv_color6 = (ImageView) view.findViewById(R.id.iv_color6);
		iv_color7 = (ImageView) view.findViewById(R.id.iv_color7);
		iv_color8 = (ImageView) view.findViewById(R.id.iv_color8);

		// Collecting the eight references lets one loop attach the listeners. The array order is
		// the position order that onClick relies on.
		RLS_presetcolorbuttons = new RelativeLayout[TOTAL_NOS_OF_BUTTONS];
		RLS_presetcolorbuttons[0] = _rl_presetcolorbutton1;
		RLS_presetcolorbuttons[1] = _rl_presetcolorbutton2;
		RLS_presetcolorbuttons[2] = _rl_presetcolorbutton3;
		RLS_presetcolorbuttons[3] = _rl_presetcolorbutton4;
		RLS_presetcolorbuttons[4] = _rl_presetcolorbutton5;
		RLS_presetcolorbuttons[5] = _rl_presetcolorbutton6;
		RLS_presetcolorbuttons[6] = _rl_presetcolorbutton7;
		RLS_presetcolorbuttons[7] = _rl_presetcolorbutton8;

		// findViewById returns null when a layout lacks an ID, so a page with fewer buttons simply
		// gets no listener on the missing ones instead of throwing.
		for (int loop_control = 0; loop_control < TOTAL_NOS_OF_BUTTONS; loop_control++) {
			if (RLS_presetcolorbuttons[loop_control] != null) {
				RLS_presetcolorbuttons[loop_control].setOnClickListener(this);
				RLS_presetcolorbuttons[loop_control]
						.setOnLongClickListener(this);
			}
		}

		// Page 3 only. The thread never touches views itself: it waits, then hands all drawable
		// work to runOnUiThread, because views may only be changed on the UI thread.
		if (index == 3) {
			keeprunning = true;
			new Thread() {
				public void run() {
					// Polls every 50 ms until the fragment has an activity, then posts once and
					// stops. For example, if the activity is present at the first check, the UI
					// work is posted after a single 50 ms sleep.
					while (keeprunning == true) {
						try {
							// An interrupt is ignored, and the loop just goes on to the activity
							// check.
							Thread.sleep(50);
						} catch (InterruptedException e) {
						}

						// getActivity() is null while the fragment is detached. Skipping the post
						// in that case keeps the loop alive, so it retries after another sleep.
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {

									/* Runs on the UI thread */
									AnimationDrawable frameAnimation6 = new AnimationDrawable();
									// All three buttons use the same colour sequence but with 97,
									// 50 and 30 ms per frame. Button 8 therefore runs through it
									// about 3.2 times as fast as button 6 (97 / 30).
									for (int i = 0; i < colorflow123.length; i++) {

										frameAnimation6
												.addFrame(
														new ColorDrawable(
																colorflow123[i]),
														97);
									}
									// setOneShot(false) makes the frames loop for as long as the
									// drawable is running.
									frameAnimation6.setOneShot(false);

									// This replaces the layout's own background. onResume later
									// reads the background back and casts it to AnimationDrawable.
									_rl_presetcolorbutton6
											.setBackgroundDrawable(frameAnimation6);
									frameAnimation6.start();

									// A separate AnimationDrawable is built for each button,
									// because a drawable holds its own current frame and timing.
									AnimationDrawable frameAnimation7 = new AnimationDrawable();
									for (int i = 0; i < colorflow123.length; i++) {

										frameAnimation7
												.addFrame(
														new ColorDrawable(
																colorflow123[i]),
														50);
									}
									frameAnimation7.setOneShot(false);

									_rl_presetcolorbutton7
											.setBackgroundDrawable(frameAnimation7);
									frameAnimation7.start();

									AnimationDrawable frameAnimation8 = new AnimationDrawable();
									for (int i = 0; i < colorflow123.length; i++) {

										frameAnimation8
												.addFrame(
														new ColorDrawable(
																colorflow123[i]),
														30);
									}
									frameAnimation8.setOneShot(false);

									_rl_presetcolorbutton8
											.setBackgroundDrawable(frameAnimation8);
									frameAnimation8.start();

								}
							});
							// Cleared as soon as the runnable is posted, not when it has run, so
							// the thread ends at once and the drawing work happens later on the
							// main thread.
							keeprunning = false;
						}
					}
				};

			}.start();
		}
		// Page 4 uses the same polling pattern, but one UI-thread runnable builds seven gradient
		// animations, for buttons 2, 3, 4, 5, 1, 6 and 7. Button 8 keeps its layout background on
		// this page.
		if (index == 4) {
			keeprunning = true;
			new Thread() {
				public void run() {
					while (keeprunning == true) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
						}

						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {

									/* Runs on the UI thread */

									/* groove */
									AnimationDrawable frameAnimation2 = new AnimationDrawable();
									// One ShapeDrawable frame per row of the table. Every frame
									// gets its own shader factory so that it paints that row's
									// colours.
									for (int i = 0; i < groove.length; i++) {
										// A final copy of i is needed because the anonymous
										// ShaderFactory captures it. Each factory keeps reading
										// its own row later, whenever resize is called.
										final int currentelement = i;

										// ShapeDrawable calls resize with its current bounds, so
										// the gradient is rebuilt to span the button's actual
										// width whenever the size changes.
										ShapeDrawable.ShaderFactory sf_grv = new ShapeDrawable.ShaderFactory() {
											@Override
											public Shader resize(int width,
													int height) {
												// The gradient runs from (0,0) to (width,0), so it
												// is horizontal. The row's three colours sit at 25%,
												// 50% and 75% of the width, and CLAMP extends the
												// end colours outward. On a 200-pixel button, x 0 to
												// 50 is colour 0, x 50 to 100 blends colour 0 into
												// colour 1, x 100 to 150 blends colour 1 into colour
												// 2, and x 150 to 200 is colour 2.
												LinearGradient _grvlg = new LinearGradient(
														0, 0,
														width,
														0,
														new int[] {
																groove[currentelement][0],
																groove[currentelement][1],
																groove[currentelement][2], },
														new float[] { 0.25F,
																0.50F, 0.75F },
														Shader.TileMode.CLAMP);
												return _grvlg;
											}
										};

										// RectShape fills the whole bounds, so each frame is a
										// full-button rectangle painted entirely by the shader.
										ShapeDrawable sd_grv = new ShapeDrawable(
												new RectShape());
										sd_grv.setShaderFactory(sf_grv);
										// Groove shows each frame for 142 ms on button 2.
										frameAnimation2.addFrame(sd_grv, 142);
									}
									// Loops continuously. Because groove starts and ends on the
									// same row, the wrap repeats a frame instead of jumping.
									frameAnimation2.setOneShot(false);
									_rl_presetcolorbutton2
											.setBackgroundDrawable(frameAnimation2);
									frameAnimation2.start();

									/* techno */
									AnimationDrawable frameAnimation3 = new AnimationDrawable();
									// Techno uses the same gradient construction on button 3 at 90
									// ms per frame.
									for (int i = 0; i < techno.length; i++) {

										final int currentelement = i;
										ShapeDrawable.ShaderFactory sf_tcl = new ShapeDrawable.ShaderFactory() {
											@Override
											public Shader resize(int width,
													int height) {
												LinearGradient _tclg = new LinearGradient(
														0, 0,
														width,
														0,
														new int[] {
																techno[currentelement][0],
																techno[currentelement][1],
																techno[currentelement][2], },
														new float[] { 0.25F,
																0.50F, 0.75F },
														Shader.TileMode.CLAMP);
												return _tclg;
											}
										};

										ShapeDrawable sd_tcl = new ShapeDrawable(
												new RectShape());
										sd_tcl.setShaderFactory(sf_tcl);
										// 90 ms per frame makes this the second-fastest gradient
										// on the page, after the 42 ms used for sweep and pop.
										frameAnimation3.addFrame(sd_tcl, 90);
									}
									frameAnimation3.setOneShot(false);
									_rl_presetcolorbutton3
											.setBackgroundDrawable(frameAnimation3);
									frameAnimation3.start();

									/* emotion */
									AnimationDrawable frameAnimation4 = new AnimationDrawable();
									// Emotion on button 4, built the same way at 142 ms per frame.
									for (int i = 0; i < emotion.length; i++) {
										final int currentelement = i;

										ShapeDrawable.ShaderFactory sf_emo = new ShapeDrawable.ShaderFactory() {
											@Override
											public Shader resize(int width,
													int height) {
												LinearGradient _emolg = new LinearGradient(
														0, 0,
														width,
														0,
														new int[] {
																emotion[currentelement][0],
																emotion[currentelement][1],
																emotion[currentelement][2], },
														new float[] { 0.25F,
																0.50F, 0.75F },
														Shader.TileMode.CLAMP);
												return _emolg;
											}
										};

										ShapeDrawable sd_emo = new ShapeDrawable(
												new RectShape());
										sd_emo.setShaderFactory(sf_emo);
										// At 142 ms per frame, emotion's three identical opening
										// rows hold the same colours for 426 ms (3 × 142) at the
										// start of every cycle.
										frameAnimation4.addFrame(sd_emo, 142);
									}
									frameAnimation4.setOneShot(false);
									_rl_presetcolorbutton4
											.setBackgroundDrawable(frameAnimation4);
									frameAnimation4.start();

									/* relax */
									AnimationDrawable frameAnimation5 = new AnimationDrawable();
									// Relax on button 5, built the same way.
									for (int i = 0; i < relax.length; i++) {
										final int currentelement = i;

										ShapeDrawable.ShaderFactory sf_rlx = new ShapeDrawable.ShaderFactory() {
											@Override
											public Shader resize(int width,
													int height) {
												LinearGradient _rlxlg = new LinearGradient(
														0, 0,
														width,
														0,
														new int[] {
																relax[currentelement][0],
																relax[currentelement][1],
																relax[currentelement][2], },
														new float[] { 0.25F,
																0.50F, 0.75F },
														Shader.TileMode.CLAMP);
												return _rlxlg;
											}
										};

										ShapeDrawable sd_rlx = new ShapeDrawable(
												new RectShape());
										sd_rlx.setShaderFactory(sf_rlx);
										// Relax uses 67 ms per frame.
										frameAnimation5.addFrame(sd_rlx, 67);
									}
									frameAnimation5.setOneShot(false);
									_rl_presetcolorbutton5
											.setBackgroundDrawable(frameAnimation5);
									frameAnimation5.start();

									/* full spectrum */
									AnimationDrawable frameAnimation1 = new AnimationDrawable();
									// Spectrum on button 1. At 333 ms per frame it is the slowest
									// on this page, about 7.9 times the 42 ms of sweep and pop
									// (333 / 42).
									for (int i = 0; i < spectrum.length; i++) {

										final int currentelement = i;
										ShapeDrawable.ShaderFactory sf_spm = new ShapeDrawable.ShaderFactory() {
											@Override
											public Shader resize(int width,
													int height) {
												LinearGradient spmlg = new LinearGradient(
														0, 0,
														width,
														0,
														new int[] {
																spectrum[currentelement][0],
																spectrum[currentelement][1],
																spectrum[currentelement][2], },
														new float[] { 0.25F,
																0.50F, 0.75F },
														Shader.TileMode.CLAMP);
												return spmlg;
											}
										};

										ShapeDrawable sd_spm = new ShapeDrawable(
												new RectShape());
										sd_spm.setShaderFactory(sf_spm);
										// Frames are added in row order, so the table order is the
										// order in which the frames are shown.
										frameAnimation1.addFrame(sd_spm, 333);
									}
									frameAnimation1.setOneShot(false);
									_rl_presetcolorbutton1
											.setBackgroundDrawable(frameAnimation1);
									frameAnimation1.start();

									/* spectrum sweep */
									AnimationDrawable frameAnimation6 = new AnimationDrawable();
									// Sweep on button 6. It replaces the layout background there,
									// just as page 3 does with its flat-colour animation.
									for (int i = 0; i < sweep.length; i++) {
										final int currentelement = i;

										ShapeDrawable.ShaderFactory sf_swp = new ShapeDrawable.ShaderFactory() {
											@Override
											public Shader resize(int width,
													int height) {
												LinearGradient _swplg = new LinearGradient(
														0, 0,
														width,
														0,
														new int[] {
																sweep[currentelement][0],
																sweep[currentelement][1],
																sweep[currentelement][2], },
														new float[] { 0.25F,
																0.50F, 0.75F },
														Shader.TileMode.CLAMP);
												return _swplg;
											}
										};

										ShapeDrawable sd_swp = new ShapeDrawable(
												new RectShape());
										sd_swp.setShaderFactory(sf_swp);
										// Sweep changes frames every 42 ms, so the repeated
										// closing rows read as a short hold rather than a stall.
										frameAnimation6.addFrame(sd_swp, 42);
									}
									frameAnimation6.setOneShot(false);
									_rl_presetcolorbutton6
											.setBackgroundDrawable(frameAnimation6);
									frameAnimation6.start();

									/* pop */
									AnimationDrawable frameAnimation7 = new AnimationDrawable();
									// Pop on button 7, at the same 42 ms per frame as sweep.
									for (int i = 0; i < pop.length; i++) {

										final int currentelement = i;
										ShapeDrawable.ShaderFactory sf_pop = new ShapeDrawable.ShaderFactory() {
											@Override
											public Shader resize(int width,
													int height) {
												LinearGradient _poplg = new LinearGradient(
														0, 0,
														width,
														0,
														new int[] {
																pop[currentelement][0],
																pop[currentelement][1],
																pop[currentelement][2], },
														new float[] { 0.25F,
																0.50F, 0.75F },
														Shader.TileMode.CLAMP);
												return _poplg;
											}

										};
										ShapeDrawable sd_pop = new ShapeDrawable(
												new RectShape());
										sd_pop.setShaderFactory(sf_pop);
										// Pop and sweep share the 42 ms frame time, so they
										// advance at the same rate, but each runs through its own
										// number of rows.
										frameAnimation7.addFrame(sd_pop, 42);
									}
									frameAnimation7.setOneShot(false);
									_rl_presetcolorbutton7
											.setBackgroundDrawable(frameAnimation7);
									frameAnimation7.start();

								}

							});
							// Each onActivityCreated call on page 4 starts a new thread, and each
							// thread posts one runnable that rebuilds all seven animations.
							keeprunning = false;
						}
					}
				};

			}.start();
		}
	}

	/**
	 * Restarts the background animations when the fragment comes back to the foreground. Pages 0
	 * to 2 have no animations, so nothing is done for them.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Covers pages 3 and 4. Buttons 6 to 8 are handled first, and page 4 then posts starts for
		// all eight, so on page 4 buttons 6 to 8 get two posted start calls.
		if (index >= 3) {

			if (_rl_presetcolorbutton6 != null) {

				// The background is read now, at resume time. The cast requires it to be an
				// AnimationDrawable or null at this moment; an animation installed later by the
				// worker thread is started by that thread's own start() call.
				final AnimationDrawable anim_rl_presetcolorbutton6 = (AnimationDrawable) _rl_presetcolorbutton6
						.getBackground();

				// Posting runs start() from the view's message queue on the UI thread, after this
				// lifecycle callback has returned.
				_rl_presetcolorbutton6.post(new Runnable() {
					@Override
					public void run() {
						// A null background at resume time leaves the posted runnable with nothing
						// to start.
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

			// Page 4 also restarts buttons 1 to 5, and button 8 too, even though that page's
			// thread never gives button 8 an animation.
			if (index == 4) {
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
	 * Turns a tap into a page-wide ID. Page number and button position together give a number that
	 * is unique across all five pages.
	 */
	@Override
	public void onClick(View v) {

		// Stays false for a view whose ID is not one of the eight buttons, in which case the
		// activity is not called.
		boolean clickhit = false;
		// Reset on every click, so an unmatched view cannot send an ID left over from an earlier
		// tap.
		id = 0;

		// The case order matches the array order, so button n yields offset n - 1.
		switch (v.getId()) {
		case (R.id.rl_presetcolorbutton1): {
			// Page 0, button 1 gives 0; page 2, button 1 gives 16; page 4, button 8 gives 39 (4 *
			// 8 + 7). IDs therefore range from 0 to 39 for pages 0 to 4.
			id = (index * 8) + 0;
			clickhit = true;
			break;
		}
		case (R.id.rl_presetcolorbutton2): {
			id = (index * 8) + 1;
			clickhit = true;
			break;
		}
		case (R.id.rl_presetcolorbutton3): {
			id = (index * 8) + 2;
			clickhit = true;
			break;
		}
		case (R.id.rl_presetcolorbutton4): {
			id = (index * 8) + 3;
			clickhit = true;
			break;
		}
		case (R.id.rl_presetcolorbutton5): {
			id = (index * 8) + 4;
			clickhit = true;
			break;
		}
		case (R.id.rl_presetcolorbutton6): {
			id = (index * 8) + 5;
			clickhit = true;
			break;
		}
		case (R.id.rl_presetcolorbutton7): {
			id = (index * 8) + 6;
			clickhit = true;
			break;
		}
		case (R.id.rl_presetcolorbutton8): {
			id = (index * 8) + 7;
			clickhit = true;
			break;
		}
		}

		// The cast requires the activity stored in onAttach to implement OnClickColorIDListener;
		// otherwise it throws a ClassCastException on the first matched tap.
		if (clickhit == true) {
			((OnClickColorIDListener) activity).OnClickColorID(id);
		}
	}

	/**
	 * Returns the page index from the arguments, or -1 before onCreateView has run.
	 */
	public int getPosition() {
		return index;
	}

	/**
	 * Returning true consumes the long press, so Android does not deliver a click for it and a
	 * long press never selects a preset.
	 */
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
