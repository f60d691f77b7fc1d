/*
 * Central holder of app-wide constants. It has string keys and action names, small state enums,
 * and lookup enums that turn numeric source, category and status codes into enum values carrying
 * display names and image ids. Nothing is instantiated; every member is static. Each reverse
 * lookup scans its enum's values() in declaration order and returns the first match or null. Some
 * enums also expose setters that change the single shared constant instance, so those changes are
 * seen by every caller and by later lookups.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

/**
 * 定数やパスなどを定義する
 */
public final class Constants {
	/**
	 * The private constructor, together with the final class, keeps this a pure static holder that
	 * cannot be instantiated or subclassed.
	 */
	private Constants()
	{
	}

	public static final String OPENLINK = "OpenLink";

	/**
	 * This is a static final String compile-time constant, so javac inlines it into every class
	 * that reads it, and changing it needs those classes recompiled too.
	 */
	public static final String BASE_URL = "https://www.vendor.example/cs/ce/firmware/alexa/fw_list.xml";

	public static final String INT_KEY_PLAYLIST_UPDATED = "Playlist Updated";
	public static final String INT_KEY_PLAYLIST_MUSIC_UPDATED = "Playlist Music Updated";

	public static final String FBIF_SRV_BOUND_STATUS = "FBIF Service";

	/**
	 * Not final, unlike most members here: any class can reassign it, the new value is shared
	 * process-wide, and it goes back to 1 when the process restarts.
	 */
	public static int SELECTEDTWITTERSIZE = 1;

	public static enum TP {ON, OFF, FLASH}
	public static enum Playing {PLAY, PAUSE, STOP, UNKNOWN, playing_status}

	/**
	 * Declaration order fixes ordinal() values, here OFF 0 through ON 4, so inserting a constant
	 * in the middle shifts the ordinals of every later one.
	 */
	public static enum Shuffle {OFF, ShuffleOne, ShuffleFolder,ShuffleAlbumn, ON}
	public static enum Repeat {OFF, ONE, ALL, RepeatFolder}

	/**
	 * Each constant carries a human-readable label returned by getId; unlike the other coded enums
	 * below, no reverse lookup from label to constant is defined.
	 */
	public static enum PRESETCOLORTYPE
	{
		UNKNOWN("Unknown"),
		COLOR("Preset Color"),
		FLOW("Preset Flow Color"),
		RGB("Preset RGB Color");

		/**
		 * Package-private and not final, so code in the same package can overwrite the label on
		 * the shared constant.
		 */
		String id;
		PRESETCOLORTYPE(String Id)
		{
			id = Id;
		}

		public String getId() {
			return id;
		}
	}

	public static enum RGB
	{
		/**
		 * RGB_MAX is declared last, so its ordinal is 3, the count of the constants before it.
		 */
		RED,GREEN,BLUE,RGB_MAX
	}
	
	public static enum DAYNIGHT
	{
		/**
		 * As with RGB, DAYNIGHT_MAX is last and has ordinal 3, the count of the constants declared
		 * before it.
		 */
		CURRENT,DAY,NIGHT,DAYNIGHT_MAX
	}
	
	/**
	 * Public, static and not final, so both the array reference and its three elements can be
	 * changed by any caller, and every reader sees the change.
	 */
	public static int[] COLORZONELIST_TOTALINDEX = {1, 4, 3};

	/**
	 * Each source pairs a numeric id with a display name and an image id. Ids are not contiguous:
	 * -1 is the unknown entry, and 0 to 7, 37 and 49 to 51 have no constant. Display names repeat
	 * across many ids, for example "USB" and "DISC".
	 */
	public static enum SRC_TYPE
	{
		SRC_UNKNOWN(-1,"Unknown",R.drawable.sr_unknown),
		SRC_TunerFMLO(8,"FM-LO",R.drawable.ic_source_radio),
		SRC_TunerSW1(9,"SW1",R.drawable.ic_source_radio),
		SRC_TunerSW2(10,"SW2",R.drawable.ic_source_radio),
		SRC_TunerAM(11,"AM",R.drawable.ic_source_radio),
		SRC_TunerFM(12,"FM",R.drawable.ic_source_radio),
		SRC_TunerHDAM(13,"HD Radio AM",R.drawable.ic_source_hd),
		SRC_TunerHDFM(14,"HD Radio FM",R.drawable.ic_source_hd),
		SRC_TunerDAB(15,"DAB",R.drawable.ic_source_radio),
		SRC_TunerXM(16,"XM",R.drawable.ic_source_radio),
		SRC_FrontUSB_MassStorage(17,"USB",R.drawable.ic_source_usb),
		SRC_FrontUSB_iPodHeadUnit(18,"iPod",R.drawable.ic_source_ipod),
		SRC_FrontUSB_iPodMode(19,"iPod BT",R.drawable.ic_source_ipod),
		SRC_FrontUSB_iPodAppMode(20,"iPod",R.drawable.ic_source_ipod),
		SRC_BackUSB1_MassStorage(21,"USB",R.drawable.ic_source_usb),
		SRC_BackUSB1_iPodHeadUnit(22,"iPod",R.drawable.ic_source_ipod),
		SRC_BackUSB1_iPodMode(23,"iPod-",R.drawable.ic_source_ipod),
		SRC_BackUSB1_iPodAppMode(24,"iPod",R.drawable.ic_source_ipod),
		SRC_BackUSB2_MassStorage(25,"USB",R.drawable.ic_source_usb),
		SRC_BackUSB2_iPodHeadUnit(26,"iPod-",R.drawable.ic_source_ipod),
		SRC_BackUSB2_iPodMode(27,"iPod-",R.drawable.ic_source_ipod),
		SRC_BackUSB2_iPodAppMode(28,"iPod-",R.drawable.ic_source_ipod),
		SRC_BackUSB1_BT_A2DP(29,"BT-",R.drawable.ic_source_bt),
		SRC_BackUSB1_BT_Pandora(30,"Unknown",R.drawable.sr_unknown),
		SRC_FrontUSB_BT_A2DP(31,"BT-F",R.drawable.ic_source_bt),
		SRC_FrontUSB_BT_Pandora(32,"Unknown",R.drawable.sr_unknown),
		SRC_BackUSB2_BT_A2DP(33,"BT Audio",R.drawable.ic_source_bt),
		SRC_BackUSB2_BT_Pandora(34,"Unknown",R.drawable.sr_unknown),
		SRC_CDAUDIO(35,"CD",R.drawable.ic_source_disc),
		SRC_CDDATA(36,"CD",R.drawable.ic_source_disc),
		SRC_SD(38,"SD",R.drawable.sr_sd),
		SRC_BT(39,"BT Audio",R.drawable.ic_source_bt),
		SRC_JBus_HDAM(40,"Unknown",R.drawable.sr_unknown),
		SRC_JBus_HDFM(41,"Unknown",R.drawable.sr_unknown),
		SRC_JBus_XM(42,"Unknown",R.drawable.sr_unknown),
		SRC_JBus_SAT(43,"Unknown",R.drawable.sr_unknown),
		SRC_JBus_SIRIUS(44,"Unknown",R.drawable.sr_unknown),
		SRC_JBus_CDCHANGER(45,"Unknown",R.drawable.sr_unknown),
		SRC_JBus_EXTIN(46,"Unknown",R.drawable.sr_unknown),
		SRC_AuxIn(47,"AUX",R.drawable.ic_source_aux),
		/**
		 * Shares id 47 with SRC_AuxIn, which is declared first, so IntToEnum(47) always returns
		 * SRC_AuxIn and never this constant.
		 */
		SRC_AuxIn_MM(47,"AV-IN",R.drawable.ic_source_aux),
		SRC_BT_Phone(48,"BT Phone",R.drawable.ic_source_bt),
		SRC_FrontUSB_SPECIAL(52,"USB",R.drawable.ic_source_usb),
		SRC_BackUSB1_SPECIAL(53,"USB",R.drawable.ic_source_usb),
		SRC_BackUSB2_SPECIAL(54,"USB-",R.drawable.ic_source_usb),
		SRC_SXM(55,"Sirius XM",R.drawable.ic_source_sxm),
		SRC_PANDORA(56,"Unknown",R.drawable.sr_unknown),
		SRC_IHEARTRADIO(57,"Unknown",R.drawable.sr_unknown),
		SRC_FrontUSB_ANDROID_AUDIO_ONLY(58,"Android",R.drawable.ic_source_android),
		SRC_FrontUSB_ANDROID_BROWSING(59,"Android",R.drawable.ic_source_android),
		SRC_BackUSB1_ANDROID_AUDIO_ONLY(60,"Android",R.drawable.ic_source_android),
		SRC_BackUSB1_ANDROID_BROWSING(61,"Android",R.drawable.ic_source_android),
		SRC_BackUSB2_ANDROID_AUDIO_ONLY(62,"Android Audio-",R.drawable.ic_source_android),
		SRC_BackUSB2_ANDROID_BROWSING(63,"Android Auto-",R.drawable.ic_source_android),
		SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015(64,"Android",R.drawable.ic_source_android),
		SRC_FrontUSB_ANDROID_BROWSING_Y2015(65,"Android",R.drawable.ic_source_android),
		SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015(66,"Android",R.drawable.ic_source_android),
		SRC_BackUSB1_ANDROID_BROWSING_Y2015(67,"Android",R.drawable.ic_source_android),
		SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015(68,"Android-",R.drawable.ic_source_android),
		SRC_BackUSB2_ANDROID_BROWSING_Y2015(69,"Android-",R.drawable.ic_source_android),
		SRC_CDDATA_MUSIC(70,"DISC",R.drawable.ic_source_disc),
		SRC_CDDATA_VIDEO(71,"DISC",R.drawable.ic_source_disc),
		SRC_DVDDATA_MUSIC(72,"DISC",R.drawable.ic_source_disc),
		SRC_DVDDATA_VIDEO(73,"DISC",R.drawable.ic_source_disc),
		SRC_DVD(74,"DISC",R.drawable.ic_source_disc),
		SRC_DVD_VR(75,"DISC",R.drawable.ic_source_disc),
		SRC_VCD(76,"DISC",R.drawable.ic_source_disc),
		SRC_FrontUSB_MassStorage_Music(77,"USB",R.drawable.ic_source_usb),
		SRC_FrontUSB_MassStorage_Video(78,"USB",R.drawable.ic_source_usb),
		SRC_FrontUSB_iPodMode_Music(79,"iPod",R.drawable.ic_source_ipod),
		SRC_FrontUSB_iPodMode_Video(80,"iPod",R.drawable.ic_source_ipod),
		SRC_CDAUDIO_MM(81,"DISC",R.drawable.ic_source_disc),
		SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM(82,"Android",R.drawable.ic_source_android),
		SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM(83,"Android",R.drawable.ic_source_android),
		SRC_StandBy(84,"StandBy",R.drawable.sr_unknown),
		SRC_HDMI_Mirror(85,"Mirroring",R.drawable.sr_unknown),
		SRC_HDMI_MHL(86,"HDMI/MHL",R.drawable.ic_source_hdmi),
		SRC_ADS(87,"ADS",R.drawable.sr_unknown),
		SRC_APPSRC(88,"APPs",R.drawable.sr_unknown),
		SRC_AVSrc(89,"AV Off",R.drawable.sr_unknown),
		SRC_WebLink(90,"WebLink",R.drawable.ic_source_hdmi)
		;
		
		/**
		 * These three fields are package-private and mutable through the setters below, so they
		 * are shared state rather than fixed data.
		 */
		int SrcId;
		String SourceName;
		int ImageResId;
		
		/**
		 * The third argument, redId, becomes ImageResId.
		 */
		SRC_TYPE(int id,String name,int redId)
		{
			this.SrcId = id;
			this.SourceName = name;
			this.ImageResId = redId;
		}
		
		/**
		 * Linear scan over a fresh values() array in declaration order that returns the first
		 * constant whose SrcId matches. For example, 12 gives SRC_TunerFM, while 37 or 0 match
		 * nothing and give null, so callers must check for null.
		 */
		public static SRC_TYPE IntToEnum(int srcid)
		{
			SRC_TYPE[] arrTypes = SRC_TYPE.values();
			for(SRC_TYPE type : arrTypes)
			{
				if(type.SrcId == srcid)
					return type;
			}
			return null;
		}
		
		/**
		 * Matches by exact, case-sensitive equals on SourceName and returns the first match. "USB"
		 * gives SRC_FrontUSB_MassStorage even though several ids share that name, and "Unknown"
		 * gives SRC_UNKNOWN. A null name never matches, so the result is null rather than an
		 * exception.
		 */
		public static SRC_TYPE StringToEnum(String name)
		{
			SRC_TYPE[] arrTypes = SRC_TYPE.values();
			for(SRC_TYPE type : arrTypes)
			{
				if(name != null && name.equals(type.getSourceName()))
					return type;
			}
			return null;
		}

		public int getSrcId() {
			return SrcId;
		}

		/**
		 * Mutates the one shared enum instance: after a change, IntToEnum uses the new id for
		 * every caller, and two constants could end up sharing an id.
		 */
		public void setSrcId(int srcId) {
			SrcId = srcId;
		}

		public String getSourceName() {
			return SourceName;
		}

		/**
		 * Changing the name also changes what StringToEnum matches, since the lookup reads it
		 * through getSourceName.
		 */
		public void setSourceName(String sourceName) {
			SourceName = sourceName;
		}

		public int getImageResId() {
			return ImageResId;
		}

		public void setImageResId(int imageResId) {
			ImageResId = imageResId;
		}
	}
	
	/**
	 * Ids run without gaps from 1 to 15 in declaration order, so each ordinal() is CatId minus 1,
	 * for example CAT_CD ordinal 0 and CatId 1, as long as setCatId is never used.
	 */
	public static enum SRC_CAT
	{
		CAT_CD(1),
		CAT_AuxIn(2),
		CAT_Tuner(3),
		CAT_FrontUSB(4),
		CAT_BackUSB1(5),
		CAT_BackUSB2(6),
		CAT_Pandora(7),
		CAT_BT(8),
		CAT_JBUS(9),
		CAT_AVoff(10),
		CAT_APP(11),
		CAT_ADS(12),
		CAT_Standby(13),
		CAT_HDMI(14),
		CAT_WebLink(15)
		;
		
		int CatId;

		SRC_CAT(int id)
		{
			this.CatId = id;
		}
		
		/**
		 * Same first-match scan as SRC_TYPE.IntToEnum; any value outside 1 to 15, such as 0 or 16,
		 * returns null.
		 */
		public static SRC_CAT IntToEnum(int srcCat)
		{
			SRC_CAT[] arrTypes = SRC_CAT.values();
			for(SRC_CAT cat : arrTypes)
			{
				if(cat.CatId == srcCat)
					return cat;
			}
			return null;
		}

		public int getCatId() {
			return CatId;
		}

		/**
		 * Changes the shared constant's id, which breaks the id-minus-one relation to the ordinal
		 * and changes what IntToEnum finds from then on.
		 */
		public void setCatId(int catId) {
			CatId = catId;
		}
	}
	
	/**
	 * Codes are 0, 1 and 255. The value is final and has no setter, so unlike SRC_TYPE and SRC_CAT
	 * this mapping cannot change at runtime.
	 */
	public static enum SRC_STATUS
	{
		DISABLE(0),
		ENABLE(1),
		NOTSUPPORTED(255);
		
		private final int value;
		SRC_STATUS(int val) {
			value = val;
		}
		
		/**
		 * Any code other than 0, 1 or 255, for example 2, returns null. The loop variable is named
		 * cat but holds SRC_STATUS values.
		 */
		public static SRC_STATUS IntToEnum(int srcStatus)
		{
			SRC_STATUS[] arrTypes = SRC_STATUS.values();
			for(SRC_STATUS cat : arrTypes)
			{
				if(cat.value == srcStatus)
					return cat;
			}
			return null;
		}

		public int getValue() {
			return value;
		}
	}
	public static enum Mute {MUTEON, MUTEOFF}
	
	/**
	 * The status key strings are all distinct from one another, so one cannot be confused with
	 * another when looked up by string equality.
	 */
	public static final String STATUS_A2DP = "Status A2DP";
	public static final String STATUS_HANDS_FREE = "Status HandsFree";
	public static final String STATUS_MUTE = "Mute Volume";
	public static final String STATUS_PLAYING = "Playing Song";
	public static final String STATUS_SOURCE = "Current Source";
	public static final String STATUS_FRONTEXISTS = "Front exists";
	public static final String STATUS_SONGTITLE = "Song Title";
	public static final String STATUS_ARTIST = "Artist";
	public static final String STATUS_ALBUMN = "Albumn";
	public static final String STATUS_TUNERSTATIONNAME = "Station Name";
	public static final String STATUS_TUNERFREQUENCY = "Frequency";
	
	public static final String PREV_STATUS_PLAYING = "Previous Playing Song";
	public static final String PREV_STATUS_MUTE = "Previous Mute Volume";
	
	public static final String CONNECT_TCC_FAILED = "ConnectTCCFailed";
	public static final String CONNECT_SOCKET_FAILED = "ConnectSocketFailed";
	
	public static final String FBIFSERVICE = "android.jvck.kenwood.service.fbif";
	public static final String OBJ_FBIFConnection = "FBIFConnection";
	
	public static final String OBJ_FBIFBoundService = "FBIFBoundService";
	
	/**
	 * These four enums have the same OFF/ON shape (OFF ordinal 0, ON ordinal 1) but are separate
	 * types, so a value of one cannot be passed where another is expected.
	 */
	public static enum HFStatus {OFF, ON}
	public static enum A2DPStatus {OFF, ON}
	public static enum OPStatus {OFF, ON}
	public static enum BTStatus {OFF, ON}
	
	/**
	 * None is first, so it has ordinal 0.
	 */
	public static enum StereoMono {None, Stereo, Mono, HD, HDsearching}
	public static enum RadioTimer {OFF, ON}
	
	public static final String BCRCV_SCAN_FINISHED = "BCRCV_SCAN_FINISHED";
	
	public static final String BT_OFF = "BT_OFF";
	public static final String BT_ON = "BT_ON";
	
	/**
	 * Update Control Panel Time to indicate the progress of song
	 */
	public static final String UPDATE_CR_TIME = "Update_CR_Time";
	
	/**
	 * Update Control Panel SeekBar to indicate the progress of song
	 */
	public static final String UPDATE_CR_SEEKBAR = "Update_CR_SeekBar";
	
	/**
	 * Update Music Player Time to indicate the progress of song
	 */
	public static final String UPDATE_MP_TIME = "Update_MP_Time";
	
	/**
	 * Update Music Player SeekBar to indicate the progress of song
	 */
	public static final String UPDATE_MP_SEEKBAR = "Update_MP_SeekBar";
	
	// Music Service
	public static final String PREF_MUSICSERVICE_KEY = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefSave";
    /**
     * Every key here shares the same prefix and differs only in its suffix; changing a suffix
     * changes the key, so anything keyed by the old string no longer matches.
     */
    public static final String PREF_PLAYQ_ARTISTID = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefArtist";
    public static final String PREF_PLAYQ_ALBUMID = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefAlbum";
    public static final String PREF_PLAYQ_MOODID = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefMood";
    public static final String PREF_PLAYQ_REPEAT = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefRepeat";
    public static final String PREF_PLAYQ_SHUFFLE = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefShuffle";
    
    public static final String PREF_PLAY_STATUS = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefPlayStatus";
    
    /**
     * The L-variants are separate strings from their counterparts above, for example PrefLArtist
     * versus PrefArtist, so they name distinct keys.
     */
    public static final String PREF_PLAYQ_LARTISTID = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefLArtist";
    public static final String PREF_PLAYQ_LALBUMID = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefLAlbum";
    public static final String PREF_PLAYQ_LMOODID = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefLMood";
    public static final String PREF_PLAYQ_PLAYLISTID = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefPlaylist";
    public static final String PREF_PLAYQ_LPLAYLISTID = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefPLlaylist";
    
    public static final String PREF_TRACK_POSITION = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefPos";
    public static final String PREF_TRACK_DURATION = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefDuration";
    public static final String PREF_TRACK_PLAYTIME = "com.renvetro.jkts.jvcremoteapp.MusicService.PrefPlaytime";

    public static final String META_CHANGED = "com.renvetro.jkts.jvcremoteapp.MusicService.metachanged";
    public static final String PLAYSTATE_CHANGED = "com.renvetro.jkts.jvcremoteapp.MusicService.playstatechanged";
    
    public static final String QUEUE_CHANGED = "com.renvetro.jkts.jvcremoteapp.MusicService.queuechanged";
    // create constants for playback service commands
    public static final String ACTION_TOGGLE_PLAYBACK = "com.renvetro.jkts.jvcremoteapp.MusicService.action.TOGGLE_PLAYBACK";
    public static final String ACTION_PLAY = "com.renvetro.jkts.jvcremoteapp.MusicService.action.PLAY";
    public static final String ACTION_PAUSE = "com.renvetro.jkts.jvcremoteapp.MusicService.action.PAUSE";
    public static final String ACTION_CANCELMOOD = "com.renvetro.jkts.jvcremoteapp.MusicService.action.CANCELMOOD";
    public static final String ACTION_STOP = "com.renvetro.jkts.jvcremoteapp.MusicService.action.STOP";
    public static final String ACTION_SUSPEND = "com.renvetro.jkts.jvcremoteapp.MusicService.action.SUSPEND";
    public static final String ACTION_SKIP = "com.renvetro.jkts.jvcremoteapp.MusicService.action.SKIP";
    public static final String ACTION_REWIND = "com.renvetro.jkts.jvcremoteapp.MusicService.action.REWIND";
    public static final String ACTION_RESUME = "com.renvetro.jkts.jvcremoteapp.MusicService.action.RESUME";
    public static final String ACTION_SEEK = "com.renvetro.jkts.jvcremoteapp.MusicService.action.SEEK";
    public static final String ACTION_SEEK_PAR1 = "Position";
    public static final String ACTION_FLAG = "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_FLAG";
    public static final String ACTION_FLAG_SHUFFLE = "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_SHUFFLE";
    public static final String ACTION_FLAG_REPEAT = "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_REPEAT";
    
    /**
     * EQ Preset Effects
     */
    public static final String ACTION_EQ_Bass = "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_Bass";
    /**
     * Each EQ action differs from the others only in its last segment, and ACTION_EQ_Custom is the
     * one whose last segment lacks the UPDATE_ prefix.
     */
    public static final String ACTION_EQ_Dynamic = "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_Dynamic";
    public static final String ACTION_EQ_Natural = "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_Natural";
    public static final String ACTION_EQ_Vocal = "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_Vocal";
    public static final String ACTION_EQ_User1 = "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_User1";
    public static final String ACTION_EQ_User2 = "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_User2";
    public static final String ACTION_EQ_User3 = "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_User3";
    public static final String ACTION_EQ_Flat  = "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_Flat";
    public static final String ACTION_EQ_Custom = "com.renvetro.jkts.jvcremoteapp.MusicService.action.CustomizeEQ";
    public static final String ACTION_EQ_PresetReverb  = "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_PresetReverb";
    
    /*  SYSTEM EQ , SYS_BASS */
    public static final String ACTION_EQ_SYS_BASS  = "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_SYS_BassBoost";

    /**
     * Update Widget
     */
    public static final String ACTION_UPDATE_WIDGET = "com.renvetro.jkts.jvcremoteapp.MusicService.action.update.widget";
    
    //media btn unknown;
    public static final int MEDIA_ACTION_NONE = 0;
    // media btn play;
    public static final int MEDIA_ACTION_PLAY = 1;
    // media btn next; 
    public static final int MEDIA_ACTION_NEXT = 2;
    // media btn prev;
    public static final int MEDIA_ACTION_PREV = 3;
    // media btn FF;
    public static final int MEDIA_ACTION_FF   = 4;
    
    public static final String ACTION_START_REMOTEUI = "com.renvetro.jkts.jvcremoteapp.openlink.ACTION.startRemoteUI"; 
    
    //MPUpdateUI
	public static final String ACTION_MPUPDATEUI_PLAYSTATUS = "action.MPUpdateUI.PlayStatus";
	//param (ACTION_MPUPDATEUI_PLAYSTATUS)
	public static final String ACTION_MPUPDATEUI_PLAYSTATUS_PAR1 = "PlayStatus";
	/**
	 * Plain uppercase words; "PLAY", "PAUSE" and "STOP" equal the name() of the same-named Playing
	 * constants, though they are compared as strings, not enum values.
	 */
	public static final String ACTION_MPUPDATEUI_PLAYSTATUS_INIT = "INIT";
	public static final String ACTION_MPUPDATEUI_PLAYSTATUS_ERROR = "ERROR";
	public static final String ACTION_MPUPDATEUI_PLAYSTATUS_PLAY = "PLAY";
	public static final String ACTION_MPUPDATEUI_PLAYSTATUS_PAUSE = "PAUSE";
	public static final String ACTION_MPUPDATEUI_PLAYSTATUS_STOP = "STOP";

	public static final String ACTION_MPUPDATEUI_MEDIANOTAVAILABLE = "action.MPUpdateUI.MediaNotAvailable";

	public static final String ACTION_MPUPDATEUI_MEDIANOTSUPPORT = "action.MPUpdateUI.MediaNotSupport";

	public static final String ACTION_MPUPDATEUI_MEDIAINFOS = "action.MPUpdateUI.MediaInfos";
	//param (ACTION_MPUPDATEUI_MEDIAINFOS)
	public static final String FLAG_MPUPDATEUI_MEDIAINFOS_PATH = "action.MPUpdateUI.MediaInfos.MediaPath";
	/**
	 * Both MediaInfos parameter names begin with the full ACTION_MPUPDATEUI_MEDIAINFOS string plus
	 * a suffix, so they are distinct from the action itself.
	 */
	public static final String FLAG_MPUPDATEUI_MEDIAINFOS_POS = "action.MPUpdateUI.MediaInfos.PlayPos";

	public static final String ACTION_MPUPDATEUI_MEDIABITMAP = "action.MPUpdateUI.MediaBitmap";

	public static final String ACTION_MPUPDATEUI_RESETMARQUEE = "action.MPUpdateUI.ResetMarquee";

	public static final String ACTION_MPUPDATEUI_SHUFFLEARRAY = "action.MPUpdateUI.ShuffleArray";

	/**
	 * Like the other MPUpdateUI actions, this has the short "action.MPUpdateUI." prefix rather
	 * than the package-qualified prefix used by the MusicService actions above.
	 */
	public static final String ACTION_MPUPDATEUI_VISUALIZER = "action.MPUpdateUI.Visualizer";
	
}
