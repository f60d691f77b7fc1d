/*
 * Runs MusicPlayQueue.openCursor() on a background thread to turn the staged cursor into the play
 * list. It then notifies the listener on the main thread once done, whether or not any list was
 * built, so setCursor must have been called first for anything to load.
 */
package com.renvetro.jkts.jvcremoteapp.musicplayer;

import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicPlayQueue;
import android.os.AsyncTask;

public class PrepareMusicRetrieverTask extends AsyncTask<Void, Void, Void> {
    MusicPlayQueue mMusicPlayQueue;
    MusicRetrieverPreparedListener mListener;

    public PrepareMusicRetrieverTask(MusicPlayQueue musicPlayQueue, MusicRetrieverPreparedListener listener) {
        mMusicPlayQueue = musicPlayQueue;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        mMusicPlayQueue.openCursor();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        mListener.onMusicRetrieverPrepared();
    }

    /**
     * Music Retriever Prepared Listener
     */
    public interface MusicRetrieverPreparedListener {
        /**
         * Music retriever prepared
         */
        public void onMusicRetrieverPrepared();
    }
}
