/*
 * Shows a list preference whose dialog rows pair each entry with an image. The constructor turns a
 * string array of image file paths, named by the last attribute it reads, into drawable ids once.
 * onPrepareDialogBuilder passes those ids, the entries and the stored choice to ImageArrayAdapter.
 * onSetInitialValue seeds the value from one fixed preference key.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.ImageArrayAdapter;

/**
 * OPTION設定にである壁紙の表示用Preference
 *
 */
public class ImageListPreference extends ListPreference {
	
	/**
	 * onSetInitialValue reads this key rather than getKey(), so each instance starts from the
	 * value stored here.
	 */
	public final static String PREFERENCE_KEY_BACKGROUNDCHANGE = "Preference_Background_Change1";
	
	Context _Context;
	
	/** 格納されている画像ID */
	private int[] resourceIds = null;
	
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param attrs レイアウトのattributes
	 */
	public ImageListPreference(Context context, AttributeSet attrs) {
	  super(context, attrs);
	  _Context = context;
	  
	  TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);
	  int count = typedArray.getIndexCount();
	  // The string-array reference is taken from the last index the styled attributes report.
	  int baseId = count - 1;
	  String[] mLogos = context.getResources().getStringArray( typedArray.getResourceId(baseId, -1));
	  
	  resourceIds = new int[mLogos.length];
	  
	  //文字列に格納されている画像ファイル名から画像IDを取得
	  for(int i = 0;i < mLogos.length;i++){
	  	// Keeps the text between the last '/' and the last '.', e.g. "img/wall01.png" gives
	  	// "wall01"; a path with no '.' makes the substring bounds invalid and throws.
	  	String name = mLogos[i].substring(mLogos[i].lastIndexOf('/') + 1, mLogos[i].lastIndexOf('.'));
      // getIdentifier returns 0 when no drawable has that name, and that 0 is stored as the id.
      resourceIds[i] = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	  }
	  
    typedArray.recycle();
	}

	/**
	 * 
	 * ListViewのダイアログ作成時に呼び出されるメソッドをオーバライド
	 * このメソッドの内部でCustomなAdapterを使用
	 */
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
	  
	    SharedPreferences prefs = getSharedPreferences();
	    // findIndexOfValue returns -1 when the stored value, or the fallback "1", matches no entry
	    // value.
	    int selectIndex = findIndexOfValue(prefs.getString(this.getKey(), "1")); 
	    ImageArrayAdapter adapter = new ImageArrayAdapter(getContext(), R.layout.pref_listitem, getEntries(), resourceIds, selectIndex);
		builder.setAdapter(adapter, this);
		super.onPrepareDialogBuilder(builder);
	}

  /**
   * 画面表示時に呼び出されるようオーバライド <br/>
   * 現在選択されている値を表示する
   */
  @Override
  protected void onSetInitialValue(boolean bRestore, Object defalutValue) {
    // Both arguments are ignored: restore is forced to false so the framework applies the value
    // read here, and "Default" is used when the key is unset.
    super.onSetInitialValue(false, PreferenceManager.getDefaultSharedPreferences(_Context).getString(ImageListPreference.PREFERENCE_KEY_BACKGROUNDCHANGE,
        "Default"));
  }

	
}
