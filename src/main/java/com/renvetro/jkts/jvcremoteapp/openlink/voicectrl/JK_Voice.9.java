package com.renvetro.jkts.jvcremoteapp.openlink.voicectrl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for voice control. It maps recognizer language tags to display names and Locales, runs
 * a speech time-out timer, and asks a yes/no question in a dialog. Results reach the UI as
 * messages or posts on uiHandler.
 */
public class JK_Voice extends Activity
{
    protected static final String TAG = JK_Voice.class.getSimpleName();
    
    // Private Variables
    private int language = 0;
    
    // Send messages to main UI
    private Handler uiHandler = null;
    
    /**
     * Recognizer language tag such as "en-US". showTTSDialog passes it to getLanguageText, which
     * calls equalsIgnoreCase on it, so it must be non-null before the dialog is shown.
     */
    private String googleLanguage;
    
    // Private UI Objects
    private TextView    uiTextLanguage;

    // Private Timers
    private Timer speechTimeOutTimer;
    
    /**
     * Set to true by getLanguageText for the Chinese, Japanese and Korean tags. No branch there
     * sets it back to false, so it stays true once any of those tags has been looked up.
     */
    private boolean isSearchSingleWord = false;

    private String getLanguageText(String language)
    {
        String languageText = null;

        // Matching ignores case, so "EN-us" gives "English (US)". The first matching branch wins.
        // The argument must be non-null, because equalsIgnoreCase is called on it.
        if (language.equalsIgnoreCase("en-US"))
        {
            languageText = "English (US)";
        }
        else if (language.equalsIgnoreCase("en-GB"))
        {
            languageText = "English (UK)";
        }
        else if (language.equalsIgnoreCase("en-001"))
        {
            languageText = "English (Generic)";
        }
        else if (language.equalsIgnoreCase("cmn-Hans-CN"))
        {
            isSearchSingleWord = true;
            languageText = "Chinese, Mandarin (China, Simplified)";
        }
        else if (language.equalsIgnoreCase("cmn-Hans-HK"))
        {
            isSearchSingleWord = true;
            languageText = "Chinese, Mandarin (Hong Kong, Simplified)";
        }
        else if (language.equalsIgnoreCase("cmn-Hant-TW"))
        {
            isSearchSingleWord = true;
            languageText = "Chinese, Mandarin (Taiwan, Traditional)";
        }
        else if (language.equalsIgnoreCase("yue-Hant-HK"))
        {
            isSearchSingleWord = true;
            languageText = "Chinese, Yue (Hong Kong, Traditional)";
        }
        else if (language.equalsIgnoreCase("ja-JP"))
        {
            isSearchSingleWord = true;
            languageText = "Japanese (Japan)";
        }
        else if (language.equalsIgnoreCase("ko-KR"))
        {
            isSearchSingleWord = true;
            languageText = "Korean (South Korea)";
        }
        else if (language.equalsIgnoreCase("es-ES"))
        {
            languageText = "Spanish (Spain)";
        }
        else if (language.equalsIgnoreCase("es-US"))
        {
            languageText = "Spanish (US)";
        }
        else if (language.equalsIgnoreCase("af-ZA"))
        {
            languageText = "Afrikaans (South Africa)";
        }
        else if (language.equalsIgnoreCase("ar-EG"))
        {
            languageText = "Arabic (Egypt)";
        }
        else if (language.equalsIgnoreCase("ar-IL"))
        {
            languageText = "Arabic (Israel)";
        }
        else if (language.equalsIgnoreCase("ar-JO"))
        {
            languageText = "Arabic (Jordan)";
        }
        else if (language.equalsIgnoreCase("ar-KW"))
        {
            languageText = "Arabic (Kuwait)";
        }
        else if (language.equalsIgnoreCase("ar-LB"))
        {
            languageText = "Arabic (Lebanon)";
        }
        else if (language.equalsIgnoreCase("ar-QA"))
        {
            languageText = "Arabic (Qatar)";
        }
        else if (language.equalsIgnoreCase("ar-SA"))
        {
            languageText = "Arabic (Saudi Arabia)";
        }
        else if (language.equalsIgnoreCase("ar-AE"))
        {
            languageText = "Arabic (United Arab Emirates)";
        }
        else if (language.equalsIgnoreCase("cs-CZ"))
        {
            languageText = "Czech (Czech Republic)";
        }
        else if (language.equalsIgnoreCase("nl-NL"))
        {
            languageText = "Dutch (Netherlands)";
        }
        else if (language.equalsIgnoreCase("en-AU"))
        {
            languageText = "English (Australia)";
        }
        else if (language.equalsIgnoreCase("en-CA"))
        {
            languageText = "English (Canada)";
        }
        else if (language.equalsIgnoreCase("en-IN"))
        {
            languageText = "English (India)";
        }
        else if (language.equalsIgnoreCase("en-NZ"))
        {
            languageText = "English (New Zealand)";
        }
        else if (language.equalsIgnoreCase("en-ZA"))
        {
            languageText = "English (South Africa)";
        }
        else if (language.equalsIgnoreCase("fr-FR"))
        {
            languageText = "French (France)";
        }
        else if (language.equalsIgnoreCase("de-DE"))
        {
            languageText = "German (Germany)";
        }
        else if (language.equalsIgnoreCase("iw-IL"))
        {
            languageText = "Hebrew (Israel)";
        }
        else if (language.equalsIgnoreCase("id-ID"))
        {
            languageText = "Indonesian (Indonesia)";
        }
        else if (language.equalsIgnoreCase("zu-ZA"))
        {
            languageText = "isiZulu (South Africa)";
        }
        else if (language.equalsIgnoreCase("it-IT"))
        {
            languageText = "Italian (Italy)";
        }
        else if (language.equalsIgnoreCase("ms-MY"))
        {
            languageText = "Malay (Malaysia)";
        }
        else if (language.equalsIgnoreCase("pl-PL"))
        {
            languageText = "Polish (Poland)";
        }
        else if (language.equalsIgnoreCase("pt-BR"))
        {
            languageText = "Portuguese (Brazil)";
        }
        else if (language.equalsIgnoreCase("ru-RU"))
        {
            languageText = "Russian (Russia)";
        }
        else if (language.equalsIgnoreCase("es-AR"))
        {
            languageText = "Spanish (Argentina)";
        }
        else if (language.equalsIgnoreCase("es-BO"))
        {
            languageText = "Spanish (Bolivia)";
        }
        else if (language.equalsIgnoreCase("es-CL"))
        {
            languageText = "Spanish (Chile)";
        }
        else if (language.equalsIgnoreCase("es-CO"))
        {
            languageText = "Spanish (Colombia)";
        }
        else if (language.equalsIgnoreCase("es-CR"))
        {
            languageText = "Spanish (Costa Rica)";
        }
        else if (language.equalsIgnoreCase("es-DO"))
        {
            languageText = "Spanish (Dominican Republic)";
        }
        else if (language.equalsIgnoreCase("es-EC"))
        {
            languageText = "Spanish (Ecuador)";
        }
        else if (language.equalsIgnoreCase("es-SV"))
        {
            languageText = "Spanish (El Salvador)";
        }
        else if (language.equalsIgnoreCase("es-GT"))
        {
            languageText = "Spanish (Guatemala)";
        }
        else if (language.equalsIgnoreCase("es-HN"))
        {
            languageText = "Spanish (Honduras)";
        }
        else if (language.equalsIgnoreCase("es-MX"))
        {
            languageText = "Spanish (Mexico)";
        }
        else if (language.equalsIgnoreCase("es-NI"))
        {
            languageText = "Spanish (Nicaragua)";
        }
        else if (language.equalsIgnoreCase("es-PA"))
        {
            languageText = "Spanish (Panama)";
        }
        else if (language.equalsIgnoreCase("es-PY"))
        {
            languageText = "Spanish (Paraguay)";
        }
        else if (language.equalsIgnoreCase("es-PE"))
        {
            languageText = "Spanish (Peru)";
        }
        else if (language.equalsIgnoreCase("es-PR"))
        {
            languageText = "Spanish (Puerto Rico)";
        }
        else if (language.equalsIgnoreCase("es-UY"))
        {
            languageText = "Spanish (Uruguay)";
        }
        else if (language.equalsIgnoreCase("es-VE"))
        {
            languageText = "Spanish (Venezuela)";
        }
        else if (language.equalsIgnoreCase("tr-TR"))
        {
            languageText = "Turkish (Turkey)";
        }
        else if (language.equalsIgnoreCase("Latin"))
        {
            languageText = "Latin";
        }
        
        // Returns null for any tag not listed, including unlisted regions such as "fr-CA".
        return languageText;
    }
    
    private void UpdateGoogleLanguage(String language)
    {        
        String languageText = getLanguageText(language);
        
        // This touches a view, so it must run on the UI thread. The broadcast receiver reaches it
        // through a Runnable posted to uiHandler.
        uiTextLanguage.setText(languageText);
    }
    
    
    private void ToastResult(String result)
    {
    }
    
    private void cancelSpeechTimeOutTimer()
    {
        if (speechTimeOutTimer != null)
        {
            speechTimeOutTimer.cancel();
            // Drops the cancelled task from the timer queue.
            speechTimeOutTimer.purge();
            // Clearing the field makes a second cancel call a no-op through the null check above.
            speechTimeOutTimer = null;
        }
    }
    
    private void startSpeechTimeOutTimer(long milliseconds)
    {
        // Cancelling first keeps at most one time-out pending, so each call restarts the
        // countdown. With start(5000), then start(5000) three seconds later, the time-out fires 8
        // s after the first call.
        cancelSpeechTimeOutTimer();
        
        speechTimeOutTimer = new Timer();
        speechTimeOutTimer.schedule(new TimerTask()
        {
            
            @Override
            public void run()
            {
                // Notify the UI that speech timed out
                if (uiHandler != null)
                {
                    // This runs on the Timer's own thread. The handler delivers the message on its
                    // own thread.
                    uiHandler.sendEmptyMessage(13);
                }
                // Timer() starts a non-daemon thread that lives until it is cancelled. Cancelling
                // here ends that thread once the single time-out has fired.
                cancelSpeechTimeOutTimer();
            }
        }, milliseconds);
    }
        
    /**
     * This is a non-static inner class, so it needs the activity instance and reads its uiHandler
     * and googleLanguage.
     */
    private class SupportedLanguageBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            JK_Log.GeneralLog_v(TAG, "Receiving broadcast " + intent, false);

            final Bundle extra = getResultExtras(true);

            // A result code other than RESULT_OK is only logged. The extras are still processed
            // below.
            if (getResultCode() != Activity.RESULT_OK)
            {
                JK_Log.GeneralLog_v(TAG, "Receiving broadcast -> ResultCode != RESULT_OK ", false);
            }

            if (extra != null)
            {
                // Update supported languages
                if (extra.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES) && uiHandler != null)
                {
                    // Posting defers the work until after onReceive returns. The final extra is
                    // captured for use at that time. When both keys are present, the supported
                    // languages are applied before the language preference, in the order posted.
                    uiHandler.post(new Runnable(){
                        @Override
                        public void run()
                        {
                            updateSupportedLanguages(extra.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES));
                        }
                    });
                }
                // Update google language
                if (extra.containsKey(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE) && uiHandler != null)
                {
                    uiHandler.post(new Runnable(){
                        @Override
                        public void run()
                        {
                            String language = extra.getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE);

                            JK_Log.GeneralLog_v(TAG, "Receiving broadcast -> language = " + language, false);

                            // Update Google Language if the new value differs from the current one
                            if (!language.equalsIgnoreCase(googleLanguage))
                            {
                                UpdateGoogleLanguage(language);
                            }
                        }
                    });
                }
            }
            else
            {
                JK_Log.GeneralLog_v(TAG, "Receiving broadcast -> extra is null", false);
            }
        }
    };
    
    /**
     * Maps a recognizer tag to a Locale, ignoring case. Null or unlisted tags fall back to
     * Locale.US.
     */
    private Locale getLocale(String language)
    {
        Locale locale = null;
        
        if (language != null)
        {
            if (language.equalsIgnoreCase("en-GB"))
            {
                locale = Locale.UK;
            }
            else if (language.equalsIgnoreCase("en-US"))
            {
                locale = Locale.US;
            }
            else if (language.equalsIgnoreCase("en-CA"))
            {
                locale = Locale.CANADA;
            }
            else if (language.equalsIgnoreCase("en-001"))
            {
                // "en-001", "en-AU", "en-IN", "en-NZ" and "en-ZA" all become Locale.ENGLISH, which
                // has a language but no country.
                locale = Locale.ENGLISH;
            }
            else if (language.equalsIgnoreCase("en-AU"))
            {
                locale = Locale.ENGLISH;
            }
            else if (language.equalsIgnoreCase("en-IN"))
            {
                locale = Locale.ENGLISH;
            }
            else if (language.equalsIgnoreCase("en-NZ"))
            {
                locale = Locale.ENGLISH;
            }
            else if (language.equalsIgnoreCase("en-ZA"))
            {
                locale = Locale.ENGLISH;
            }
            else if (language.equalsIgnoreCase("es-ES")
                     || language.equalsIgnoreCase("es-US")
                     || language.equalsIgnoreCase("es-AR")
                     || language.equalsIgnoreCase("es-BO")
                     || language.equalsIgnoreCase("es-CL")
                     || language.equalsIgnoreCase("es-CO")
                     || language.equalsIgnoreCase("es-CR")
                     || language.equalsIgnoreCase("es-DO")
                     || language.equalsIgnoreCase("es-EC")
                     || language.equalsIgnoreCase("es-SV")
                     || language.equalsIgnoreCase("es-GT")
                     || language.equalsIgnoreCase("es-HN")
                     || language.equalsIgnoreCase("es-MX")
                     || language.equalsIgnoreCase("es-NI")
                     || language.equalsIgnoreCase("es-PA")
                     || language.equalsIgnoreCase("es-PY")
                     || language.equalsIgnoreCase("es-PE")
                     || language.equalsIgnoreCase("es-PR")
                     || language.equalsIgnoreCase("es-UY")
                     || language.equalsIgnoreCase("es-VE")
                    )
            {
                // All twenty Spanish tags collapse to one Locale. For example, "es-MX" gives
                // es_ES, not es_MX.
                locale = new Locale("es", "ES");
            }
            else if (language.equalsIgnoreCase("fr-FR"))
            {
                locale = Locale.FRANCE;
            }
            else if (language.equalsIgnoreCase("it-IT"))
            {
                locale = Locale.ITALY;
            }
            else if (language.equalsIgnoreCase("de-DE"))
            {
                locale = Locale.GERMANY;
            }
            else
            {
                // An unlisted tag, for example "ja-JP", gives en_US.
                locale = Locale.US;
            }
        }
        else
        {
            locale = Locale.US;
        }
        return locale;
    }
    
    private void showTTSDialog()
    {
        AlertDialog.Builder builder;

        String title = null;
        String message = null;
        String OK = null;
        String NO = null;
        
        builder = new AlertDialog.Builder(this);
        // The back key cannot dismiss the dialog, so it closes only through one of its two
        // buttons.
        builder.setCancelable(false);
        
        // All five branches build the same strings. For a value outside 0 to 4, the title, message
        // and button texts all stay null.
        if (language == 0)
        {
            // The title is the display name plus the resource text. For example, "en-GB" gives
            // "English (UK) " followed by the title string.
            title = getLanguageText(googleLanguage) + " " + getResources().getString(R.string.en_voice_tts_DL_title);
            message = getResources().getString(R.string.en_voice_tts_DL_msg);
            OK = getResources().getString(R.string.en_voice_ui_ok);
            NO = getResources().getString(R.string.en_voice_ui_no);
        }
        else if (language == 1)
        {
            title = getLanguageText(googleLanguage) + " " + getResources().getString(R.string.en_voice_tts_DL_title);
            message = getResources().getString(R.string.en_voice_tts_DL_msg);
            OK = getResources().getString(R.string.en_voice_ui_ok);
            NO = getResources().getString(R.string.en_voice_ui_no);
        }
        else if (language == 2)
        {
            title = getLanguageText(googleLanguage) + " " + getResources().getString(R.string.en_voice_tts_DL_title);
            message = getResources().getString(R.string.en_voice_tts_DL_msg);
            OK = getResources().getString(R.string.en_voice_ui_ok);
            NO = getResources().getString(R.string.en_voice_ui_no);
        }
        else if (language == 3)
        {
            title = getLanguageText(googleLanguage) + " " + getResources().getString(R.string.en_voice_tts_DL_title);
            message = getResources().getString(R.string.en_voice_tts_DL_msg);
            OK = getResources().getString(R.string.en_voice_ui_ok);
            NO = getResources().getString(R.string.en_voice_ui_no);
        }
        else if (language == 4)
        {
            title = getLanguageText(googleLanguage) + " " + getResources().getString(R.string.en_voice_tts_DL_title);
            message = getResources().getString(R.string.en_voice_tts_DL_msg);
            OK = getResources().getString(R.string.en_voice_ui_ok);
            NO = getResources().getString(R.string.en_voice_ui_no);
        }

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(OK, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Report the positive answer to the UI
                if (uiHandler != null)
                {
                    uiHandler.sendEmptyMessage(16);
                }
            }
        });

        builder.setNegativeButton(NO, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Report the negative answer to the UI
                if (uiHandler != null)
                {
                    uiHandler.sendEmptyMessage(17);
                }
            }
        });
        // show() does not block. The answer arrives later through the click listeners above.
        builder.show();
    }
}
