package com.renvetro.jkts.jvcremoteapp.openlink.voicectrl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import java.util.ArrayList;

/**
 * Voice control screen that matches recognised phrases against title, artist, album and contact
 * searches. It records the chosen target in shared preferences and announces it.
 */
public class JK_Voice extends Activity {
	protected static final String TAG = JK_Voice.class.getSimpleName();

	// private variable
	private ArrayList<String> googleMusicSearchResults = null;
	private Context mContext = null;
	/**
	 * Selects the case in setSearchResult: 2 title, 3 artist, 4 album, 5 contact. The initial -1
	 * matches none of them.
	 */
	private int _mode = -1;
	/**
	 * Reset to 0 whenever the candidate list is replaced.
	 */
	private int googleMusicSearchResultIndex = 0;
	/**
	 * 0 en, 1 es, 2 fr, 3 it, 4 de. Any other value produces no localized prefix or status text.
	 */
	private int language = 0;

	//UI
	private ImageView uiTTS;
	private ListView uiList;
	
	// Search Result
	private Cursor title_cur = null;
	private Cursor artist_cur = null;
	private Cursor album_cur = null;
	private Cursor music_cur = null;
	private Cursor pname_cur = null;
	/**
	 * Read in the contact number stage but never opened in setSearchResult.
	 */
	private Cursor pnum_cur = null;
	/**
	 * Null means the next contact call in index mode looks up a name. Non-null means it picks a
	 * number.
	 */
	private String pName = null;
	/**
	 * Relaxes two checks: phrases of 3 characters or fewer are still collected, and a single
	 * spoken word need not equal a whole title word.
	 */
	private boolean isSearchSingleWord = false;

	// Search Result Flag
	private boolean isMusicAvailable = false;

	/**
	 * Dereferenced on every successful match, so it must be set before setSearchResult runs.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Matches the recognised phrases against the category chosen by _mode. On a hit it stores
	 * "Search Mode" and "Search What" (or "Phone num" for contacts), sets isMusicAvailable, shows
	 * the status text, speaks the result and returns true. For title, artist and album with
	 * isSearchMode, every phrase is tried in list order and the first strong hit wins. Otherwise
	 * only the phrase at index is checked, and index must be a valid position in the list. On
	 * false the list is either narrowed to the remaining candidates, with
	 * googleMusicSearchResultIndex reset to 0, or emptied. googleMusicSearchResults, editor and
	 * mContext must be set before the call, and so must uiList when isSearchMode is false.
	 */
	private boolean setSearchResult(boolean isSearchMode, int index) {
		//High Score List
		//[0]:ResultIndex
		//[1]:Score
		//[2]:String Length
		ArrayList<Integer> highScoreResultIndex = new ArrayList<Integer>();
		// The three high-score lists are always appended together, so position k in each of them
		// describes the same phrase.
		ArrayList<Float> highScoreResult = new ArrayList<Float>();
		ArrayList<Integer> highScoreResultValue = new ArrayList<Integer>();
		float titleScore, artistScore, albumScore;
		// language: 0 = en, 1 = es, 2 = fr, 3 = it, 4 = de
		switch (_mode) {
			case 2: // title
				if(isSearchMode){
					for(int i = 0; i < this.googleMusicSearchResults.size(); i++){
	        			// Search Title to match the voice recognition.
	        			this.title_cur = VoiceSearchUtils.Search_Title_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
	        			// Calculate the total score of the search results.
	        			if(this.title_cur != null && this.title_cur.moveToFirst() ){
	        				titleScore = getScore(this.googleMusicSearchResults.get(i),this.title_cur);
		        			// Set high score 1.6f,if under the high score but up to solid score is a high score result.
		        			if(titleScore >= 1.6f){
		        				// If you find a match in a single piece of data, it will be played directly.
		        				if(title_cur.getCount() == 1){
		        					JK_Log.GeneralLog_v(TAG, "Result " + i + " Play => google = " + this.googleMusicSearchResults.get(i), false);
		        					title_cur.moveToFirst();
		        					
		        					// commit writes synchronously, so the stored search target is
		        					// in place before tts is called.
		        					editor.putString("Search Mode", "title");
		        					editor.putString("Search What", title_cur.getString(title_cur.getColumnIndexOrThrow("title")));
									editor.commit();
		        					
		        					this.isMusicAvailable = true;
		
		        					StringBuilder builder = new StringBuilder();
		        					// language chooses the prefix and status text: 0 en, 1 es, 2
		        					// fr, 3 it, 4 de. Any other value appends no prefix and skips
		        					// uiTTS, so only the title itself is spoken.
		        					if(this.language == 0){
		        						builder.append(getResources().getString(R.string.en_voice_result_title));
		        						uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		        					}else if(this.language == 1){
		        						builder.append(getResources().getString(R.string.es_voice_result_title));
		        						uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		        					}else if(this.language == 2){
		        						builder.append(getResources().getString(R.string.fr_voice_result_title));
		        						uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		        					}else if(this.language == 3){
		        						builder.append(getResources().getString(R.string.it_voice_result_title));
		        						uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
		        					}else if(this.language == 4){
		        						builder.append(getResources().getString(R.string.de_voice_result_title));
		        						uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		        					}
		        					// A single row stores and announces the exact title taken from
		        					// the cursor. With several rows, the branch below stores the
		        					// spoken phrase instead and uses the "contain" wording.
		        					builder.append(title_cur.getString(title_cur.getColumnIndexOrThrow("title"))+".");
		        					tts(builder.toString(), 2);	
		        				}else{
									JK_Log.GeneralLog_v(TAG, "Result " + i + " Play => google = " + this.googleMusicSearchResults.get(i) + " Cur Count = " + title_cur.getCount(), false);
		        					
									editor.putString("Search Mode", "title");
		        					editor.putString("Search What", this.googleMusicSearchResults.get(i));
									editor.commit();
		        					
									this.isMusicAvailable = true;
									
									StringBuilder builder = new StringBuilder();
		        					if(this.language == 0){
		        						builder.append(getResources().getString(R.string.en_voice_result_title_contain));
		        						uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		        					}else if(this.language == 1){
		        						builder.append(getResources().getString(R.string.es_voice_result_title_contain));
		        						uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		        					}else if(this.language == 2){
		        						builder.append(getResources().getString(R.string.fr_voice_result_title_contain));
		        						uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		        					}else if(this.language == 3){
		        						builder.append(getResources().getString(R.string.it_voice_result_title_contain));
		        						uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
		        					}else if(this.language == 4){
		        						builder.append(getResources().getString(R.string.de_voice_result_title_contain));
		        						uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		        					}
		        					builder.append(this.googleMusicSearchResults.get(i)+".");
		        					tts(builder.toString(), 2);
		        				}
								title_cur.close();
								title_cur = null;
		        				return true;
		        			}else{
		                		// If under the high score but up to Referral score, it will be deposited in the comparison result list and examine the next conditions.
		        				if(titleScore >= 0.8f && this.googleMusicSearchResults.get(i).length() > 3 && this.isSearchSingleWord == false){
									highScoreResultIndex.add(i);
									highScoreResult.add(titleScore);
									highScoreResultValue.add(this.googleMusicSearchResults.get(i).length());
								}else{
									if(titleScore >= 0.8f && this.isSearchSingleWord == true){
										highScoreResultIndex.add(i);
										highScoreResult.add(titleScore);
										highScoreResultValue.add(this.googleMusicSearchResults.get(i).length());	
									}
								}
								title_cur.close();
								title_cur = null;
								JK_Log.GeneralLog_v(TAG, "Title " + i + " Score = " + titleScore + " googleMusicSearchResults = " + this.googleMusicSearchResults.get(i), false);
		        			}
	        			}else{
							JK_Log.GeneralLog_v(TAG, "Title " + i + " googleMusicSearchResults = " + this.googleMusicSearchResults.get(i), false);
	        			}
	        			// Both scoring branches already close the cursor. This check catches a
	        			// non-null cursor whose moveToFirst failed because it had no rows.
	        			if(title_cur != null){
	        				title_cur.close();
	        				title_cur = null;
	        			}
					}
					
					// The highScoreResultIndex == 1 will play directly.
					if(highScoreResultIndex.size() > 0){
						// The single candidate is searched again and played only when the match is
						// unambiguous. If the search finds nothing, the case falls through to the
						// shared exit.
						if(highScoreResultIndex.size() == 1){
							// tmepIndex still points into the original phrase list, which has not
							// been replaced yet.
							int tmepIndex = highScoreResultIndex.get(0);
							
							// After compared to register results, it will play the result if it had a unifying artist, album, playlists, browse results.
							this.title_cur = VoiceSearchUtils.Search_Title_Cursor(this.mContext, this.googleMusicSearchResults.get(tmepIndex));
							if(this.title_cur != null && this.title_cur.moveToFirst()){
								String[] result = this.googleMusicSearchResults.get(tmepIndex).split(" ");
								if(this.title_cur.getCount() == 1){
									// A multi-word phrase, or any phrase in single-word search,
									// plays the one matching title directly. A lone spoken word
									// outside single-word search must also equal a whole word of
									// that title, ignoring case.
									if(result.length > 1 || this.isSearchSingleWord == true){
				    					JK_Log.GeneralLog_v(TAG, "Result " + tmepIndex + " Play => google = " + this.googleMusicSearchResults.get(tmepIndex) 
				    							+ " Score = " + highScoreResult.get(highScoreResultIndex.indexOf(tmepIndex)) , false);
		        						title_cur.moveToFirst();
		        						
		        						editor.putString("Search Mode", "title");
			        					editor.putString("Search What", title_cur.getString(title_cur.getColumnIndexOrThrow("title")));
										editor.commit();
									
										this.isMusicAvailable = true;

										StringBuilder builder = new StringBuilder();
		        						if(this.language == 0){
		        							builder.append(getResources().getString(R.string.en_voice_result_title));
		        							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		        						}else if(this.language == 1){
		        							builder.append(getResources().getString(R.string.es_voice_result_title));
		        							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		        						}else if(this.language == 2){
		        							builder.append(getResources().getString(R.string.fr_voice_result_title));
		        							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		        						}else if(this.language == 3){
		        							builder.append(getResources().getString(R.string.it_voice_result_title));
		        							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
		        						}else if(this.language == 4){
		        							builder.append(getResources().getString(R.string.de_voice_result_title));
		        							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		        						}
		        						builder.append(title_cur.getString(title_cur.getColumnIndexOrThrow("title"))+".");
		        						tts(builder.toString(), 2);	
										this.title_cur.close();
										this.title_cur = null;
										return true;
									}else{
										this.title_cur.moveToFirst();
										String[] title_cur_result = title_cur.getString(title_cur.getColumnIndexOrThrow("title")).split(" ");
										for(int j = 0; j < title_cur_result.length; j++){
											if(title_cur_result[j].equalsIgnoreCase(result[0])){
												JK_Log.GeneralLog_v(TAG, "Result " + tmepIndex + " Play => google = " + this.googleMusicSearchResults.get(tmepIndex) 
					    								+ " Score = " + highScoreResult.get(highScoreResultIndex.indexOf(tmepIndex)) , false);
					        					
												editor.putString("Search Mode", "title");
					    						editor.putString("Search What", title_cur.getString(title_cur.getColumnIndexOrThrow("title")));
					    						editor.commit();	
					    						
												this.isMusicAvailable = true;
												
												this.title_cur.moveToFirst();
				
												StringBuilder builder = new StringBuilder();
				        						if(this.language == 0){
				        							builder.append(getResources().getString(R.string.en_voice_result_title));
				        							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
				        						}else if(this.language == 1){
				        							builder.append(getResources().getString(R.string.es_voice_result_title));
				        							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
				        						}else if(this.language == 2){
				        							builder.append(getResources().getString(R.string.fr_voice_result_title));
				        							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
				        						}else if(this.language == 3){
				        							builder.append(getResources().getString(R.string.it_voice_result_title));
				        							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
				        						}else if(this.language == 4){
				        							builder.append(getResources().getString(R.string.de_voice_result_title));
				        							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
				        						}
				        						builder.append(title_cur.getString(title_cur.getColumnIndexOrThrow("title"))+".");
				        						tts(builder.toString(), 2);	
												title_cur.close();
												title_cur = null;
												return true;
											}
										}
		        						// When no title word matches, the list is emptied and
		        						// false is returned, so the lone word is not kept as a
		        						// candidate.
		        						this.googleMusicSearchResults.clear();
										if(title_cur != null){
											title_cur.close();
											title_cur = null;
										}
										return false;
									}
								}else{
									// Several titles matched the lone candidate. The list is
									// replaced by just that phrase, kept only if it is at least 3
									// characters long, and the selection index returns to 0.
									JK_Log.GeneralLog_v(TAG, "Result " + tmepIndex + " Cur Count = " + title_cur.getCount(), false);
        							ArrayList<String> tmpResult = new ArrayList<String>();
									if(highScoreResultIndex.size() == 1 && highScoreResultValue.get(0) >= 3){
										tmpResult.add(this.googleMusicSearchResults.get(tmepIndex));
										JK_Log.GeneralLog_v(TAG, "Result 0 newResult = " + (String) tmpResult.get(0), false);
									}
									this.googleMusicSearchResults = tmpResult;
									this.googleMusicSearchResultIndex = 0;
									this.title_cur.close();
									this.title_cur = null;
									return false;
								}
							}else{
								if(this.title_cur != null){
									this.title_cur.close();
									this.title_cur = null;
								}
							}
						}else if(highScoreResultIndex.size() > 1){
							// Keep the candidates long enough to offer as a list.
							ArrayList<String> tmpResult = new ArrayList<String>();
							// Outside single-word search every stored length is above 3, so this
							// filter only drops phrases of 0 to 2 characters that were collected
							// during single-word search.
							for(int i = 0; i < highScoreResultIndex.size(); i++){
								if(highScoreResultValue.get(i) >= 3){
									tmpResult.add(this.googleMusicSearchResults.get(highScoreResultIndex.get(i)));
									JK_Log.GeneralLog_v(TAG, "Result " + i + " newResult = " + (String) tmpResult.get(tmpResult.size() - 1), false);
								}
							}
							this.googleMusicSearchResults = tmpResult;
							this.googleMusicSearchResultIndex = 0;
							return false;
						}
					}
				}else{
        			// After compared to register results, it will play the result if it had a unifying artist, album, playlists, browse results.
        			this.title_cur = VoiceSearchUtils.Search_Title_Cursor(this.mContext, this.googleMusicSearchResults.get(index));
					if(this.title_cur != null && this.title_cur.moveToFirst()){
						// Only the first word of the spoken phrase is compared with title words
						// below.
						String[] voice_result = this.googleMusicSearchResults.get(index).split(" ");
						if(this.title_cur.getCount() == 1){
							if(voice_result.length > 1 || this.isSearchSingleWord == true){
		    					JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " + this.googleMusicSearchResults.get(index), false);
        						title_cur.moveToFirst();
        						
        						editor.putString("Search Mode", "title");
		    					editor.putString("Search What", title_cur.getString(title_cur.getColumnIndexOrThrow("title")));
        						editor.commit();
        						
        						this.isMusicAvailable = true;
								
								StringBuilder builder = new StringBuilder();
        						if(this.language == 0){
        							builder.append(getResources().getString(R.string.en_voice_result_title));
        							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
        						}else if(this.language == 1){
        							builder.append(getResources().getString(R.string.es_voice_result_title));
        							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
        						}else if(this.language == 2){
        							builder.append(getResources().getString(R.string.fr_voice_result_title));
        							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
        						}else if(this.language == 3){
        							builder.append(getResources().getString(R.string.it_voice_result_title));
        							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
        						}else if(this.language == 4){
        							builder.append(getResources().getString(R.string.de_voice_result_title));
        							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
        						}
        						builder.append(title_cur.getString(title_cur.getColumnIndexOrThrow("title"))+".");
        						tts(builder.toString(), 2);
        						
        						// The highlight is skipped when the list view has no rows. It uses
        						// googleMusicSearchResultIndex, not index.
        						if( uiList.getCount() != 0)
                                	uiSetListSelected(googleMusicSearchResultIndex);
								this.title_cur.close();
								this.title_cur = null;
								return true;
							}else{
								this.title_cur.moveToFirst();
								String[] title_cur_result = title_cur.getString(title_cur.getColumnIndexOrThrow("title")).split(" ");
								for(int j = 0; j < title_cur_result.length; j++){
									if(title_cur_result[j].equalsIgnoreCase(voice_result[0])){
										JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " 
	    										+ this.googleMusicSearchResults.get(index), false);
	        									
	        							title_cur.moveToFirst();
	        							
	        							editor.putString("Search Mode", "title");
	        							editor.putString("Search What", title_cur.getString(title_cur.getColumnIndexOrThrow("title")));
	        							editor.commit();
	        							
	        							this.isMusicAvailable = true;
	        								
	        							StringBuilder builder = new StringBuilder();
	        							if(this.language == 0){
	        								builder.append(getResources().getString(R.string.en_voice_result_title));
	        								uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
	        							}else if(this.language == 1){
	        								builder.append(getResources().getString(R.string.es_voice_result_title));
	        								uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
	        							}else if(this.language == 2){
	        								builder.append(getResources().getString(R.string.fr_voice_result_title));
	        								uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
	        							}else if(this.language == 3){
	        								builder.append(getResources().getString(R.string.it_voice_result_title));
	        								uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
	        							}else if(this.language == 4){
	        								builder.append(getResources().getString(R.string.de_voice_result_title));
	        								uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
	        							}
	        							builder.append(title_cur.getString(title_cur.getColumnIndexOrThrow("title"))+".");
	        							tts(builder.toString(), 2);
	        							
	        							if( uiList.getCount() != 0)
        		                        	uiSetListSelected(googleMusicSearchResultIndex);
										this.title_cur.close();
										this.title_cur = null;
	        							return true;
									}
								}
        						this.googleMusicSearchResults.clear();
								if(title_cur != null){
									title_cur.close();
									title_cur = null;
								}
								return false;
							}
						}else{
							// With several matching titles, a multi-word phrase or single-word
							// search goes straight to a contains-search on the spoken phrase,
							// without checking title words.
							if(voice_result.length > 1 || this.isSearchSingleWord == true){
								JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " + this.googleMusicSearchResults.get(index) 
										+ " Cur Count = " + title_cur.getCount(), false);
                            	
                            	editor.putString("Search Mode", "title");
    							editor.putString("Search What", this.googleMusicSearchResults.get(index));
		    					editor.commit();
		    					
								this.isMusicAvailable = true;
								
								StringBuilder builder = new StringBuilder();
		    					if(this.language == 0){
		    						builder.append(getResources().getString(R.string.en_voice_result_title_contain));
		    						uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		    					}else if(this.language == 1){
		    						builder.append(getResources().getString(R.string.es_voice_result_title_contain));
		    						uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		    					}else if(this.language == 2){
		    						builder.append(getResources().getString(R.string.fr_voice_result_title_contain));
		    						uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		    					}else if(this.language == 3){
		    						builder.append(getResources().getString(R.string.it_voice_result_title_contain));
		    						uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
		    					}else if(this.language == 4){
		    						builder.append(getResources().getString(R.string.de_voice_result_title_contain));
		    						uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		    					}
		    					builder.append(this.googleMusicSearchResults.get(index)+".");
		    					tts(builder.toString(), 2);
		    					
							    if( uiList.getCount() != 0)
			                    	uiSetListSelected(googleMusicSearchResultIndex);
								this.title_cur.close();
								this.title_cur = null;
								return true;
							}else{
								// Count the titles that contain the single spoken word.
								int resultCount = 0;
								// The do-while starts on the row the earlier moveToFirst check
								// already positioned, so every row is visited once. The break
								// counts a title once even if the word appears in it twice.
								do{
									String[] title_cur_result = title_cur.getString(title_cur.getColumnIndexOrThrow("title")).split(" ");
									for(int j = 0; j < title_cur_result.length; j++){
										if(title_cur_result[j].equalsIgnoreCase(voice_result[0])){
											resultCount++;
											break;
										}
									}
								}while(this.title_cur.moveToNext());
								
								// Exactly one containing title is announced by its full title.
								// Several are announced as a contains-search on the spoken word.
								// None empties the list and returns false.
								if(resultCount == 1){
									JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " 
    										+ this.googleMusicSearchResults.get(index), false);        									
        							title_cur.moveToFirst();
        							
        							editor.putString("Search Mode", "title");
        							editor.putString("Search What", title_cur.getString(title_cur.getColumnIndexOrThrow("title")));
        							editor.commit();
        							
        							this.isMusicAvailable = true;
        							
        							StringBuilder builder = new StringBuilder();
        							if(this.language == 0){
        								builder.append(getResources().getString(R.string.en_voice_result_title));
        								uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
        							}else if(this.language == 1){
        								builder.append(getResources().getString(R.string.es_voice_result_title));
        								uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
        							}else if(this.language == 2){
        								builder.append(getResources().getString(R.string.fr_voice_result_title));
        								uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
        							}else if(this.language == 3){
        								builder.append(getResources().getString(R.string.it_voice_result_title));
        								uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
        							}else if(this.language == 4){
        								builder.append(getResources().getString(R.string.de_voice_result_title));
        								uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
        							}
        							builder.append(title_cur.getString(title_cur.getColumnIndexOrThrow("title"))+".");
        							tts(builder.toString(), 2);
        							
        							if( uiList.getCount() != 0)
        		                    	uiSetListSelected(googleMusicSearchResultIndex);
									this.title_cur.close();
									this.title_cur = null;
        							return true;
                                }else if(resultCount != 0){
									JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " + this.googleMusicSearchResults.get(index) 
											+ " Cur Count = " + title_cur.getCount(), false);
                                	
                                	editor.putString("Search Mode", "title");
	    							editor.putString("Search What", this.googleMusicSearchResults.get(index));
    		    					editor.commit();
    		    					
									this.isMusicAvailable = true;
									
									StringBuilder builder = new StringBuilder();
    		    					if(this.language == 0){
    		    						builder.append(getResources().getString(R.string.en_voice_result_title_contain));
    		    						uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
    		    					}else if(this.language == 1){
    		    						builder.append(getResources().getString(R.string.es_voice_result_title_contain));
    		    						uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
    		    					}else if(this.language == 2){
    		    						builder.append(getResources().getString(R.string.fr_voice_result_title_contain));
    		    						uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
    		    					}else if(this.language == 3){
    		    						builder.append(getResources().getString(R.string.it_voice_result_title_contain));
    		    						uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
    		    					}else if(this.language == 4){
    		    						builder.append(getResources().getString(R.string.de_voice_result_title_contain));
    		    						uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
    		    					}
    		    					builder.append(this.googleMusicSearchResults.get(index)+".");
    		    					tts(builder.toString(), 2);
    		    					
    							    if( uiList.getCount() != 0)
    			                    	uiSetListSelected(googleMusicSearchResultIndex);
									this.title_cur.close();
									this.title_cur = null;
	        						return true;
								}else{
	        						this.googleMusicSearchResults.clear();
									if(title_cur != null){
										title_cur.close();
										title_cur = null;
									}
									return false;
								}
							}

						}
					}else{
						if(this.title_cur != null){
							this.title_cur.close();
							this.title_cur = null;
						}
					}
        			
				}
				break;
			case 3: // artist
				if(isSearchMode){
	        		for(int i = 0; i < this.googleMusicSearchResults.size(); i++){
	        			// Search artist to match the voice recognition.
	        			this.artist_cur = VoiceSearchUtils.Search_Artist_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
	        			// Calculate the total score of the search results.
	        			if(this.artist_cur != null && this.artist_cur.moveToFirst() ){
	        				artistScore = getScore(this.googleMusicSearchResults.get(i),this.artist_cur);
		        			// Set high score 1.4f,if under the high score but up to solid score is a high score result.
		        			if(artistScore >= 1.4f){
		        				// If you find a match in a single piece of data, it will be played directly.
		        				if(this.artist_cur.getCount() == 1){
		        					JK_Log.GeneralLog_v(TAG, "Result " + i + " Play => google = " + this.googleMusicSearchResults.get(i), false);
		        					
		        					// An artist row alone does not trigger a play. The music
		        					// lookup for the phrase must also return at least one row.
		        					// That cursor only serves as an existence check and is closed
		        					// at once. When it is empty, the loop moves on without adding
		        					// this phrase as a candidate.
		        					this.music_cur = VoiceSearchUtils.Search_Artist_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
		        					if(this.music_cur != null && this.music_cur.moveToFirst()){
		        						this.music_cur.close();
		        						this.music_cur = null;
		        						
		        						editor.putString("Search Mode", "artist");
		    	    					editor.putString("Search What", artist_cur.getString(artist_cur.getColumnIndexOrThrow("artist")));
    		        					editor.commit();
    		        					
		        						this.isMusicAvailable = true;
		        						
		        						StringBuilder builder = new StringBuilder();
		        						if(this.language == 0){
		        							builder.append(getResources().getString(R.string.en_voice_result_artist));
		        							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		        						}else if(this.language == 1){
		        							builder.append(getResources().getString(R.string.es_voice_result_artist));
		        							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		        						}else if(this.language == 2){
		        							builder.append(getResources().getString(R.string.fr_voice_result_artist));
		        							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		        						}else if(this.language == 3){
		        							builder.append(getResources().getString(R.string.it_voice_result_artist));
		        							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
		        						}else if(this.language == 4){
		        							builder.append(getResources().getString(R.string.de_voice_result_artist));
		        							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		        						}
		        						builder.append(artist_cur.getString(artist_cur.getColumnIndexOrThrow("artist"))+".");
										// The artist name is read into the builder before
										// artist_cur is closed. Reversing these steps would read
										// from a closed cursor.
										this.artist_cur.close();
										this.artist_cur = null;
		        						tts(builder.toString(), 2);
										return true;
		        					}else{
										if(this.music_cur != null){
											this.music_cur.close();
											this.music_cur = null;
										}
		        					}
		        				}else{
									JK_Log.GeneralLog_v(TAG, "Result " + i + " artist_cur Count = " + artist_cur.getCount(), false);        					
		        					
									this.music_cur = VoiceSearchUtils.Search_Artist_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
		        					if(this.music_cur != null && this.music_cur.moveToFirst()){
		        						this.music_cur.close();
		        						this.music_cur = null;
		        						
		        						editor.putString("Search Mode", "artist");
		        						editor.putString("Search What", this.googleMusicSearchResults.get(i));
	    		        				editor.commit();
	    		        				
		        						this.isMusicAvailable = true;
		        					
		        						StringBuilder builder = new StringBuilder();
		        						if(this.language == 0){
		        							builder.append(getResources().getString(R.string.en_voice_result_artist_contain));
		        							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		        						}else if(this.language == 1){
		        							builder.append(getResources().getString(R.string.es_voice_result_artist_contain));
		        							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		        						}else if(this.language == 2){
		        							builder.append(getResources().getString(R.string.fr_voice_result_artist_contain));
		        							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		        						}else if(this.language == 3){
		        							builder.append(getResources().getString(R.string.it_voice_result_artist_contain));
		        							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
		        						}else if(this.language == 4){
		        							builder.append(getResources().getString(R.string.de_voice_result_artist_contain));
		        							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		        						}
		        						builder.append(this.googleMusicSearchResults.get(i)+".");
		        						this.artist_cur.close();
		        						this.artist_cur = null;
		        						tts(builder.toString(), 2);
										return true;
		        					}else{
										if(this.music_cur != null){
											this.music_cur.close();
											this.music_cur = null;
										}
		        					}
		        				}
		        			}else{
		                		// If under the high score but up to Referral score, it will be deposited in the comparison result list and examine the next conditions.
		        				if(artistScore >= 0.8f && this.googleMusicSearchResults.get(i).length() > 3 && this.isSearchSingleWord == false){
		        					highScoreResultIndex.add(i);
		    						highScoreResult.add(new Float(artistScore));
		    						highScoreResultValue.add(this.googleMusicSearchResults.get(i).length());
		    					}else{
									if(artistScore >= 0.8f && this.isSearchSingleWord == true){
										highScoreResultIndex.add(i);
										highScoreResult.add(new Float(artistScore));
										highScoreResultValue.add(this.googleMusicSearchResults.get(i).length());	
									}
								}
		        			}
							// This is reached only when nothing was played. It closes the cursor
							// for both high and referral scores.
							this.artist_cur.close();
							this.artist_cur = null;
							JK_Log.GeneralLog_v(TAG, "Artist " + i + " Score = " + artistScore + " googleMusicSearchResults = " + this.googleMusicSearchResults.get(i), false);
	        			}else{
							JK_Log.GeneralLog_v(TAG, "Artist " + i + " googleMusicSearchResults = " + this.googleMusicSearchResults.get(i), false);
	        			}
						if(this.artist_cur != null){
							this.artist_cur.close();
							this.artist_cur = null;
						}
	        		}
	        		
	 				// The highScoreResultIndex == 1 will play directly.
	    			if(highScoreResultIndex.size() > 0){
						if(highScoreResultIndex.size() == 1){
							// tmepIndex still refers to the original phrase list.
							int tmepIndex = highScoreResultIndex.get(0);
							
							// After compared to register results, it will play the result if it had a unifying artist, album, playlists, browse results.
							this.artist_cur = VoiceSearchUtils.Search_Artist_Cursor(this.mContext, this.googleMusicSearchResults.get(tmepIndex));
							if(this.artist_cur != null &&this.artist_cur.moveToFirst()){
								if(this.artist_cur.getCount() == 1){
									JK_Log.GeneralLog_v(TAG, "Result " + tmepIndex + " Play => google = " + this.googleMusicSearchResults.get(tmepIndex), false);
									
			    					this.music_cur = VoiceSearchUtils.Search_Artist_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(tmepIndex));
			    					if(this.music_cur != null && this.music_cur.moveToFirst()){
			    						this.music_cur.close();
			    						this.music_cur = null;
			    						
			    						editor.putString("Search Mode", "artist");
			    						editor.putString("Search What", artist_cur.getString(artist_cur.getColumnIndexOrThrow("artist")));
		    		        			editor.commit();
		    		        			
			    						this.isMusicAvailable = true;
										
			    						StringBuilder builder = new StringBuilder();
			    						if(this.language == 0){
			    							builder.append(getResources().getString(R.string.en_voice_result_artist));
			    							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
			    						}else if(this.language == 1){
			    							builder.append(getResources().getString(R.string.es_voice_result_artist));
			    							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
			    						}else if(this.language == 2){
			    							builder.append(getResources().getString(R.string.fr_voice_result_artist));
			    							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
			    						}else if(this.language == 3){
			    							builder.append(getResources().getString(R.string.it_voice_result_artist));
			    							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
			    						}else if(this.language == 4){
			    							builder.append(getResources().getString(R.string.de_voice_result_artist));
			    							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
			    						}
			    						builder.append(artist_cur.getString(artist_cur.getColumnIndexOrThrow("artist"))+".");
			    						tts(builder.toString(), 2);
										this.artist_cur.close();
										this.artist_cur = null;
										return true;
			    					}else{
										if(this.music_cur != null){
											this.music_cur.close();
											this.music_cur = null;
										}
			    					}
								}else{
									JK_Log.GeneralLog_v(TAG, "Result " + tmepIndex + " artist_cur Count = " + artist_cur.getCount(), false);
									ArrayList<String> tmpResult = new ArrayList<String>();
									// A multi-row artist match keeps the lone candidate when
									// single-word search is on, or when the phrase is at least 3
									// characters long.
									if(isSearchSingleWord == true || highScoreResultValue.get(0) >= 3){
										tmpResult.add(this.googleMusicSearchResults.get(tmepIndex));
										JK_Log.GeneralLog_v(TAG, "Result 0 newResult = " + tmpResult.get(0), false);
									}
									this.googleMusicSearchResults = tmpResult;
									this.googleMusicSearchResultIndex = 0;
									this.artist_cur.close();
									this.artist_cur = null;
									return false;
								}
							}
							if(this.artist_cur != null){
								this.artist_cur.close();
								this.artist_cur = null;
							}
						}else if(highScoreResultIndex.size() > 1){
							// Keep the candidates long enough to offer as a list.
							ArrayList<String> tmpResult = new ArrayList<String>();
							for(int i = 0; i < highScoreResultIndex.size(); i++){
								if(highScoreResultValue.get(i) >= 3){
									tmpResult.add(this.googleMusicSearchResults.get(highScoreResultIndex.get(i)));
									JK_Log.GeneralLog_v(TAG, "Result " + i + " newResult = " + (String) tmpResult.get(tmpResult.size() - 1), false);
								}
							}
							this.googleMusicSearchResults = tmpResult;
							this.googleMusicSearchResultIndex = 0;
							return false;
						}
					}
			    }else{
        			// After compared to register results, it will play the result if it had a unifying artist, album, playlists, browse results.
        			this.artist_cur = VoiceSearchUtils.Search_Artist_Cursor(this.mContext, this.googleMusicSearchResults.get(index));
					if(this.artist_cur != null && this.artist_cur.moveToFirst()){
						// One artist row stores the artist name from the cursor. Several rows
						// store the spoken phrase and use the "contain" wording. Both need at
						// least one music row.
						if(this.artist_cur.getCount() == 1){
	    					JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " + this.googleMusicSearchResults.get(index), false);
							
	    					this.music_cur = VoiceSearchUtils.Search_Artist_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(index));
	    					
	    					if(this.music_cur != null && this.music_cur.moveToFirst()){
	    						this.music_cur.close();
	    						this.music_cur = null;
	    						
    		        			editor.putString("Search Mode", "artist");
    		        			editor.putString("Search What", artist_cur.getString(artist_cur.getColumnIndexOrThrow("artist")));
    		        			editor.commit();
    		        			
	    						this.isMusicAvailable = true;
	    						
	    						StringBuilder builder = new StringBuilder();
	    						if(this.language == 0){
	    							builder.append(getResources().getString(R.string.en_voice_result_artist));
	    							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
	    						}else if(this.language == 1){
	    							builder.append(getResources().getString(R.string.es_voice_result_artist));
	    							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
	    						}else if(this.language == 2){
	    							builder.append(getResources().getString(R.string.fr_voice_result_artist));
	    							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
	    						}else if(this.language == 3){
	    							builder.append(getResources().getString(R.string.it_voice_result_artist));
	    							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
	    						}else if(this.language == 4){
	    							builder.append(getResources().getString(R.string.de_voice_result_artist));
	    							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
	    						}
	    						builder.append(artist_cur.getString(artist_cur.getColumnIndexOrThrow("artist"))+".");
	    						tts(builder.toString(), 2);
	    						
	    						if( uiList.getCount() != 0)
                                	uiSetListSelected(googleMusicSearchResultIndex);
								this.artist_cur.close();
								this.artist_cur = null;
	        					return true;
	    					}else{
								if(this.music_cur != null){
									this.music_cur.close();
									this.music_cur = null;
								}
	    					}
						}else{
	    					JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " + this.googleMusicSearchResults.get(index)
										+ " artist_cur Count = " + artist_cur.getCount(), false);
							
	    					this.music_cur = VoiceSearchUtils.Search_Artist_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(index));
	    					if(this.music_cur != null && this.music_cur.moveToFirst()){
	    						this.music_cur.close();
	    						this.music_cur = null;
	    						
    		        			editor.putString("Search Mode", "artist");
    	    					editor.putString("Search What", this.googleMusicSearchResults.get(index));
    		        			editor.commit();
    		        			
	    						this.isMusicAvailable = true;
	    						
	    						StringBuilder builder = new StringBuilder();
	    						if(this.language == 0){
	    							builder.append(getResources().getString(R.string.en_voice_result_artist_contain));
	    							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
	    						}else if(this.language == 1){
	    							builder.append(getResources().getString(R.string.es_voice_result_artist_contain));
	    							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
	    						}else if(this.language == 2){
	    							builder.append(getResources().getString(R.string.fr_voice_result_artist_contain));
	    							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
	    						}else if(this.language == 3){
	    							builder.append(getResources().getString(R.string.it_voice_result_artist_contain));
	    							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
	    						}else if(this.language == 4){
	    							builder.append(getResources().getString(R.string.de_voice_result_artist_contain));
	    							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
	    						}
	    						builder.append(this.googleMusicSearchResults.get(index)+".");
	    						tts(builder.toString(), 2);
	    						
	    						if( uiList.getCount() != 0)
                                	uiSetListSelected(googleMusicSearchResultIndex);
								this.artist_cur.close();
								this.artist_cur = null;
	        					return true;
	    					}else{
								if(this.music_cur != null){
									this.music_cur.close();
									this.music_cur = null;
								}
	    					}
						}
					}
					if(this.artist_cur != null){
						this.artist_cur.close();
						this.artist_cur = null;
					}
        			
			   	}
				// This is reached after a lookup that neither played nor returned. The list is
				// emptied here and again at the shared exit.
				this.googleMusicSearchResults.clear();
				break;
            case 4: // album
            	if(isSearchMode){
	        		for(int i = 0; i < this.googleMusicSearchResults.size(); i++){
	        			// Search album to match the voice recognition.
	        			this.album_cur = VoiceSearchUtils.Search_Album_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
	        			// Calculate the total score of the search results.
	        			if(this.album_cur != null && this.album_cur.moveToFirst()){
	        				albumScore = getScore(this.googleMusicSearchResults.get(i),album_cur);
			        		// Set high score 1.4f,if under the high score but up to solid score is a high score result.
	        				
	        				if(albumScore >= 1.4f){
		        				// If you find a match in a single piece of data, it will be played directly.
		        				if(album_cur.getCount() == 1){
		        					JK_Log.GeneralLog_v(TAG, "Result " + i + " Play => google = " + this.googleMusicSearchResults.get(i), false);
		        					
		        					this.music_cur = VoiceSearchUtils.Search_Album_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
		        					if(this.music_cur != null && this.music_cur.moveToFirst()){
		        						this.music_cur.close();
		        						this.music_cur = null;
		        				    	
		        						editor.putString("Search Mode", "album");
	    			        			editor.putString("Search What", album_cur.getString(album_cur.getColumnIndexOrThrow("album")));
	    			        			editor.commit();
	    			        			
		        						this.isMusicAvailable = true;
		        						
		        						StringBuilder builder = new StringBuilder();
		        						if(this.language == 0){
		        							builder.append(getResources().getString(R.string.en_voice_result_album));
		        							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		        						}else if(this.language == 1){
		        							builder.append(getResources().getString(R.string.es_voice_result_album));
		        							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		        						}else if(this.language == 2){
		        							builder.append(getResources().getString(R.string.fr_voice_result_album));
		        							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		        						}else if(this.language == 3){
		        							builder.append(getResources().getString(R.string.it_voice_result_album));
		        							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
		        						}else if(this.language == 4){
		        							builder.append(getResources().getString(R.string.de_voice_result_album));
		        							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		        						}
		        						builder.append(album_cur.getString(album_cur.getColumnIndexOrThrow("album"))+".");
		        						tts(builder.toString(), 2);
										this.album_cur.close();
										this.album_cur = null;
										return true;
		        					}else{
										if(this.music_cur != null){
											this.music_cur.close();
											this.music_cur = null;
										}
		        					}
		        				}else{
									JK_Log.GeneralLog_v(TAG, "Result " + i + " album_cur Count = " + album_cur.getCount(), false);
		        					
		        					this.music_cur = VoiceSearchUtils.Search_Artist_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
		        					if(this.music_cur != null && this.music_cur.moveToFirst()){
		        						this.music_cur.close();
		        						this.music_cur = null;
		        						
		        						editor.putString("Search Mode", "album");
		    	    					editor.putString("Search What", this.googleMusicSearchResults.get(i));
		        		        		editor.commit();
		        		        		
		        						this.isMusicAvailable = true;
		        						
		        						StringBuilder builder = new StringBuilder();
		        						if(this.language == 0){
		        							builder.append(getResources().getString(R.string.en_voice_result_album_contain));
		        							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		        						}else if(this.language == 1){
		        							builder.append(getResources().getString(R.string.es_voice_result_album_contain));
		        							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		        						}else if(this.language == 2){
		        							builder.append(getResources().getString(R.string.fr_voice_result_album_contain));
		        							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		        						}else if(this.language == 3){
		        							builder.append(getResources().getString(R.string.it_voice_result_album_contain));
		        							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));		
		        						}else if(this.language == 4){
		        							builder.append(getResources().getString(R.string.de_voice_result_album_contain));
		        							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		        						}
		        						builder.append(this.googleMusicSearchResults.get(i)+".");
		        						tts(builder.toString(), 2);
										this.album_cur.close();
										this.album_cur = null;
										return true;
		        					}else{
										if(this.music_cur != null){
											this.music_cur.close();
											this.music_cur = null;
										}
		        					}
		        				}
		        			}else{
		        				// If under the high score but up to Referral score, it will be deposited in the comparison result list and examine the next conditions.
		        				if(albumScore >= 0.8f && this.googleMusicSearchResults.get(i).length() > 3 && this.isSearchSingleWord == false){
		        					highScoreResultIndex.add(i);
		    						highScoreResult.add(new Float(albumScore));
		    						highScoreResultValue.add(this.googleMusicSearchResults.get(i).length());
		    					}else{
									if(albumScore >= 0.8f && this.isSearchSingleWord == true){
										highScoreResultIndex.add(i);
										highScoreResult.add(new Float(albumScore));
										highScoreResultValue.add(this.googleMusicSearchResults.get(i).length());	
									}
								}
		        			}
							JK_Log.GeneralLog_v(TAG, "Album " + i + " Score = " + albumScore + " googleMusicSearchResults = " + this.googleMusicSearchResults.get(i), false);
	        			}else{
							JK_Log.GeneralLog_v(TAG, "Album " + i + " googleMusicSearchResults = " + this.googleMusicSearchResults.get(i), false);
	        			}
						if(this.album_cur != null){
							this.album_cur.close();
							this.album_cur = null;
						}
	        		}
				
	 				// The highScoreResultIndex == 1 will play directly.
					if(highScoreResultIndex.size() > 0){
						if(highScoreResultIndex.size() == 1){
							int tmepIndex = highScoreResultIndex.get(0);
							
							// After compared to register results, it will play the result if it had a unifying album, album, playlists, browse results.
							this.album_cur = VoiceSearchUtils.Search_Album_Cursor(this.mContext, this.googleMusicSearchResults.get(tmepIndex));
							if(this.album_cur != null &&this.album_cur.moveToFirst()){
								if(this.album_cur.getCount() == 1){
									JK_Log.GeneralLog_v(TAG, "Result " + tmepIndex + " Play => google = " + this.googleMusicSearchResults.get(tmepIndex), false);
									
			    					this.music_cur = VoiceSearchUtils.Search_Album_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(tmepIndex));
			    					if(this.music_cur != null && this.music_cur.moveToFirst()){
			    						this.music_cur.close();
			    						this.music_cur = null;
			    				    	
			    						editor.putString("Search Mode", "album");
			    						editor.putString("Search What", album_cur.getString(album_cur.getColumnIndexOrThrow("album")));
		    		        			editor.commit();
		    		        			
			    						this.isMusicAvailable = true;
										
			    						StringBuilder builder = new StringBuilder();
			    						if(this.language == 0){
			    							builder.append(getResources().getString(R.string.en_voice_result_album));
			    							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
			    						}else if(this.language == 1){
			    							builder.append(getResources().getString(R.string.es_voice_result_album));
			    							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
			    						}else if(this.language == 2){
			    							builder.append(getResources().getString(R.string.fr_voice_result_album));
			    							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
			    						}else if(this.language == 3){
			    							builder.append(getResources().getString(R.string.it_voice_result_album));
			    							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));		
			    						}else if(this.language == 4){
			    							builder.append(getResources().getString(R.string.de_voice_result_album));
			    							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
			    						}
			    						builder.append(album_cur.getString(album_cur.getColumnIndexOrThrow("album"))+".");
			    						tts(builder.toString(), 2);
										this.album_cur.close();
										this.album_cur = null;
										return true;
			    					}else{
										if(this.music_cur != null){
											this.music_cur.close();
											this.music_cur = null;
										}
			    					}
								}else{						
									JK_Log.GeneralLog_v(TAG, "Result " + tmepIndex + " album_cur Count = " + album_cur.getCount(), false);
									ArrayList<String> tmpResult = new ArrayList<String>();
									// && binds tighter than ||, so this reads as single-word
									// search, or a length of at least 3 without it. The outcome is
									// the same as the artist rule.
									if(isSearchSingleWord == true || highScoreResultValue.get(0) >= 3 && isSearchSingleWord != true){
										tmpResult.add(this.googleMusicSearchResults.get(tmepIndex));
										JK_Log.GeneralLog_v(TAG, "Result 0 newResult = " + tmpResult.get(0), false);
									}
									this.googleMusicSearchResults = tmpResult;
									this.googleMusicSearchResultIndex = 0;
									this.album_cur.close();
									this.album_cur = null;
									return false;
								}
							}
							if(this.album_cur != null){
								this.album_cur.close();
								this.album_cur = null;
							}
						}else if(highScoreResultIndex.size() > 1){
							// Keep the candidates long enough to offer as a list.
							ArrayList<String> tmpResult = new ArrayList<String>();
							for(int i = 0; i < highScoreResultIndex.size(); i++){
								if(highScoreResultValue.get(i) >= 3){
									tmpResult.add(this.googleMusicSearchResults.get(highScoreResultIndex.get(i)));
									JK_Log.GeneralLog_v(TAG, "Result " + i + " newResult = " + (String) tmpResult.get(tmpResult.size() - 1), false);
								}
							}
							this.googleMusicSearchResults = tmpResult;
							this.googleMusicSearchResultIndex = 0;
							return false;
						}
					}
            	}else{
        			// After compared to register results, it will play the result if it had a unifying album, album, playlists, browse results.
        			this.album_cur = VoiceSearchUtils.Search_Album_Cursor(this.mContext, this.googleMusicSearchResults.get(index));
					if(this.album_cur != null && this.album_cur.moveToFirst()){
						if(this.album_cur.getCount() == 1){
	    					JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " + this.googleMusicSearchResults.get(index), false);
							
		    				this.music_cur = VoiceSearchUtils.Search_Album_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(index));
	    					if(this.music_cur != null && this.music_cur.moveToFirst()){
	    						this.music_cur.close();
	    						this.music_cur = null;
	    				    	
    		        			editor.putString("Search Mode", "album");
    		        			editor.putString("Search What", album_cur.getString(album_cur.getColumnIndexOrThrow("album")));
    		        			editor.commit();
    		        			
	    						this.isMusicAvailable = true;
	    						
	    						StringBuilder builder = new StringBuilder();
	    						if(this.language == 0){
	    							builder.append(getResources().getString(R.string.en_voice_result_album));
	    							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
	    						}else if(this.language == 1){
	    							builder.append(getResources().getString(R.string.es_voice_result_album));
	    							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
	    						}else if(this.language == 2){
	    							builder.append(getResources().getString(R.string.fr_voice_result_album));
	    							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
	    						}else if(this.language == 3){
	    							builder.append(getResources().getString(R.string.it_voice_result_album));
	    							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));		
	    						}else if(this.language == 4){
	    							builder.append(getResources().getString(R.string.de_voice_result_album));
	    							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
	    						}
	    						builder.append(album_cur.getString(album_cur.getColumnIndexOrThrow("album"))+".");
	    						tts(builder.toString(), 2);
	    						
	    						if( uiList.getCount() != 0)
                                	uiSetListSelected(googleMusicSearchResultIndex);
								this.album_cur.close();
								this.album_cur = null;
	        					return true;
	    					}else{
								if(this.music_cur != null){
									this.music_cur.close();
									this.music_cur = null;
								}
	    					}
						}else{
							JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " + this.googleMusicSearchResults.get(index) 
									+ " album_cur Count = " + album_cur.getCount(), false);        				    	
	    					this.music_cur = VoiceSearchUtils.Search_Album_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(index));
	    					if(this.music_cur != null && this.music_cur.moveToFirst()){
	    						this.music_cur.close();
	    						this.music_cur = null;
	    						
    		        			editor.putString("Search Mode", "album");
    	    					editor.putString("Search What", this.googleMusicSearchResults.get(index));
    		        			editor.commit();
    		        			
	    						this.isMusicAvailable = true;
	    						
	    						StringBuilder builder = new StringBuilder();
	    						if(this.language == 0){
	    							builder.append(getResources().getString(R.string.en_voice_result_album_contain));
	    							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
	    						}else if(this.language == 1){
	    							builder.append(getResources().getString(R.string.es_voice_result_album_contain));
	    							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
	    						}else if(this.language == 2){
	    							builder.append(getResources().getString(R.string.fr_voice_result_album_contain));
	    							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
	    						}else if(this.language == 3){
	    							builder.append(getResources().getString(R.string.it_voice_result_album_contain));
	    							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));		
	    						}else if(this.language == 4){
	    							builder.append(getResources().getString(R.string.de_voice_result_album_contain));
	    							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
	    						}
	    						builder.append(this.googleMusicSearchResults.get(index)+".");
	    						tts(builder.toString(), 2);
	    						
	    						if( uiList.getCount() != 0)
                                	uiSetListSelected(googleMusicSearchResultIndex);
								this.album_cur.close();
								this.album_cur = null;
	        					return true;
	    					}else{
								if(this.music_cur != null){
									this.music_cur.close();
									this.music_cur = null;
								}
	    					}
						}
					}
					if(this.album_cur != null){
						this.album_cur.close();
						this.album_cur = null;
					}
        		}
				// This is reached after a lookup that neither played nor returned. The list is
				// emptied here and again at the shared exit.
				this.googleMusicSearchResults.clear();
                break;
            case 5: // contact
            	// Contact search tries the phrases in order and stops at the first one that names
            	// at least one contact. That phrase alone decides the result.
            	if(isSearchMode){
            		for(int i = 0; i < this.googleMusicSearchResults.size(); i++){
                		this.pname_cur = VoiceSearchUtils.Search_Phone_Name_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
	        			if(this.pname_cur != null && this.pname_cur.moveToFirst()){
	        				// With exactly one contact, the result is whatever getPhoneNum returns
	        				// for that row.
	        				if(this.pname_cur.getCount() == 1){
	        					if(this.getPhoneNum(pname_cur) == true){
	        						if(this.pname_cur != null){
	        							this.pname_cur.close();
	        							this.pname_cur = null;
	        						}
	        						return true;
	        					}else{
	        						if(this.pname_cur != null){
	        							this.pname_cur.close();
	        							this.pname_cur = null;
	        						}
	        						return false;
	        					}
	        				}else{
	        					// Replace the results with the contact names sharing a word with the spoken name.
	        					String[] googleMusicResult = this.googleMusicSearchResults.get(i).split(" ");
	        					// The spoken phrase is split into words before the list is
	        					// cleared, because the same list is refilled with contact names
	        					// below. The outer loop never resumes after this point, since this
	        					// branch always returns.
	        					this.googleMusicSearchResults.clear();
	        					this.googleMusicSearchResultIndex = 0;
	        					 
	        					// The cursor is advanced only at the bottom of each pass, so the
	        					// loop counter and the cursor row stay in step. The break skips
	        					// that advance.
	        					for(int cursorIndex = 0; cursorIndex < this.pname_cur.getCount(); cursorIndex++){
	        						String[] artContactName = this.pname_cur.getString(pname_cur.getColumnIndexOrThrow(Phone.DISPLAY_NAME)).split(" ");
		        					for(int name = 0; name < googleMusicResult.length; name++){
		        						for(int ContactName = 0; ContactName < artContactName.length; ContactName++){
		        							if((googleMusicResult[name]).compareToIgnoreCase(artContactName[ContactName]) == 0){
		        								this.googleMusicSearchResults.add((this.pname_cur.getString(pname_cur.getColumnIndexOrThrow(Phone.DISPLAY_NAME))));
		        								// Setting both counters to their limits ends both
		        								// inner loops at the first shared word. Each contact
		        								// row is therefore added at most once, however many
		        								// of its words match.
		        								ContactName = artContactName.length;
		        								name = googleMusicResult.length;
		        							}
		        						}
		        					}
		        					// The cap only applies while the cursor has more rows than
		        					// names collected. With 12 rows the loop stops once 5 names
		        					// are in the list. A cursor of exactly 5 rows never takes the
		        					// break, because its count is not greater than the list size.
		        					if(this.pname_cur.getCount() > this.googleMusicSearchResults.size()){
		        						if(this.googleMusicSearchResults.size() == 5){
		        							JK_Log.GeneralLog_v(TAG, "More than 5 possible", false);
		        							break;
		        						}
		        					}
	        						this.pname_cur.moveToNext();
	        					}
	        					if(this.pname_cur != null){
		        					this.pname_cur.close();
		        					this.pname_cur = null;
	        					}
	        					// This is always false, even when no contact shared a word and the
	        					// list is now empty. With several names, the list holds them
	        					// starting at index 0.
	        					return false;
	        				}
	        			}else{
	        				// When the exact phrase finds no contact, the same phrase is retried
	        				// with a leading "%" before moving on to the next phrase.
	        				this.pname_cur = VoiceSearchUtils.Search_Phone_Name_Cursor(this.mContext, "%" + this.googleMusicSearchResults.get(i));
	    	        		if(this.pname_cur != null && this.pname_cur.moveToFirst()){
	    	        			if(this.pname_cur.getCount() == 1){
	    	        				if(this.getPhoneNum(pname_cur) == true){
	    	        					if(this.pname_cur != null){
	    	        						this.pname_cur.close();
	    	        						this.pname_cur = null;
	    	        					}
	    	        					return true;
	    	        				}else{
	    	        					if(this.pname_cur != null){
	        	        					this.pname_cur.close();
	        	        					this.pname_cur = null;
	        	        				}
	    	        					return false;
	    	        				}
	    	        			}else{
		        					String[] googleMusicResult = this.googleMusicSearchResults.get(i).split(" ");
		        					this.googleMusicSearchResults.clear();
		        					this.googleMusicSearchResultIndex = 0;
		        					 
		        					for(int cursorIndex = 0; cursorIndex < this.pname_cur.getCount(); cursorIndex++){
		        						String[] artContactName = this.pname_cur.getString(pname_cur.getColumnIndexOrThrow(Phone.DISPLAY_NAME)).split(" ");
			        					for(int name = 0; name < googleMusicResult.length; name++){
			        						for(int ContactName = 0; ContactName < artContactName.length; ContactName++){
			        							if((googleMusicResult[name]).compareToIgnoreCase(artContactName[ContactName]) == 0){
			        								this.googleMusicSearchResults.add((this.pname_cur.getString(pname_cur.getColumnIndexOrThrow(Phone.DISPLAY_NAME))));
			        								ContactName = artContactName.length;
			        								name = googleMusicResult.length;
			        							}
			        						}
			        					}
			        					if(this.pname_cur.getCount() > this.googleMusicSearchResults.size()){
			        						if(this.googleMusicSearchResults.size() == 5){
			        							JK_Log.GeneralLog_v(TAG, "More than 5 possible", false);
			        							break;
			        						}
			        					}
			        					this.pname_cur.moveToNext();
		        					} 
		        					if(this.pname_cur != null){
			        					this.pname_cur.close();
			        					this.pname_cur = null;
		        					}
		        					return false;
	    	        			}
	    	        		}else{
	    	        			if(this.pname_cur != null){
									this.pname_cur.close();
									this.pname_cur = null;
								}
	    	        		}
	        			}
                	}
            	}else{
                	// Contacts in index mode work in two stages. The first call stores the chosen
                	// name in pName, and a later call with pName set takes the number at index
                	// from pnum_cur. pnum_cur is never opened in this method, so it must already
                	// hold the number rows.
                	if(pName != null){
            			if(this.pnum_cur != null && this.pnum_cur.moveToFirst()){
            				// Checking the count first keeps index inside the cursor. A null or
            				// empty pnum_cur, or an index past its end, falls through to the
            				// shared exit with pName still set.
            				if(this.pnum_cur.getCount() > index){
            					// moveToPosition returns false when the row cannot be reached. In
            					// that case the shared exit is taken.
            					if(this.pnum_cur.moveToPosition(index) == true){
            						try{
            							this.editor.putString("Phone num",	this.pnum_cur.getString(this.pnum_cur.getColumnIndexOrThrow(Phone.NUMBER)));
                        			}catch(IllegalArgumentException e){
                    					JK_Log.e(e.getMessage());
                    					pName = null;
                    					return false;
                    				}
            		    			this.editor.commit();

            		    			// isMusicAvailable is also set when a phone number is chosen.
            		    			this.isMusicAvailable = true;
            		    			
            					    StringBuilder builder = new StringBuilder();
            					    if(this.language == 0){
            					    	builder.append(getResources().getString(R.string.en_voice_result_contact));
            					    	uiTTS(getResources().getString(R.string.en_voice_ui_calling));
            					    }else if(this.language == 1){
            					    	builder.append(getResources().getString(R.string.es_voice_result_contact));
            					    	uiTTS(getResources().getString(R.string.es_voice_ui_calling));
            					    }else if(this.language == 2){
            					    	builder.append(getResources().getString(R.string.fr_voice_result_contact));
            					    	uiTTS(getResources().getString(R.string.fr_voice_ui_calling));
            					    }else if(this.language == 3){
            					    	builder.append(getResources().getString(R.string.it_voice_result_contact));
            					    	uiTTS(getResources().getString(R.string.it_voice_ui_calling));
            					    }else if(this.language == 4){
            					    	builder.append(getResources().getString(R.string.de_voice_result_contact));
            					    	uiTTS(getResources().getString(R.string.de_voice_ui_calling));
            					    }           		        		
            		        		builder.append(pName + " at " + this.googleMusicSearchResults.get(index)+".");
									tts(builder.toString(), 2);
									
									// This path highlights index itself, while the title, artist
									// and album paths highlight googleMusicSearchResultIndex.
									if( uiList.getCount() != 0)
	                                	uiSetListSelected(index);
            					    if(this.pnum_cur != null){
										this.pnum_cur.close();
										this.pnum_cur = null;
            					    }
            						return true;
            					}
            				}
            			}
                	}else{
                		// pName is set before the lookup. A later call therefore takes the number
                		// branch even if this lookup found no contact or getPhoneNum returned
                		// false.
                		pName = this.googleMusicSearchResults.get(index);
    					this.pname_cur = VoiceSearchUtils.Search_Phone_Name_Cursor(this.mContext, pName);
    					// A null or empty name cursor falls through to the shared exit with pName
    					// still set.
    					if(this.pname_cur != null && this.pname_cur.moveToFirst()){
    						if(this.getPhoneNum(pname_cur) == true){
    	        				if(this.pname_cur != null){
    	        					this.pname_cur.close();
    	        					this.pname_cur = null;
    	        				}
								return true;
							}else{
                                if(this.pname_cur != null){
        							this.pname_cur.close();
        							this.pname_cur = null;
                                }
								return false;
							}
    					}
                	}
            	}
            	break;
        }
		// Every branch that breaks instead of returning ends here with an empty candidate list and
		// false. This also covers any _mode outside 2 to 5, including the initial -1.
		this.googleMusicSearchResults.clear();
		return false;
	}
}
