package com.renvetro.jkts.jvcremoteapp.audioPlayer;

import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Description: Image Manager for caching images during song list browsing.
 */
public class JK_ImageManager{

    /**
     * These arrays are static, so every manager instance shares them. recycleBitmaps clears them
     * for all instances.
     */
    public static SparseArray<Bitmap> mBitmaps = new SparseArray<Bitmap>();
    public static SparseArray<Bitmap> _bitmaparray_background = new SparseArray<Bitmap>();
    /**
     * Soft references let the runtime reclaim cached artwork under memory pressure. getImage
     * reloads an entry once it is gone.
     */
    private final HashMap<Long, SoftReference<Bitmap>> myCache;
    private final Context _context;

    public JK_ImageManager(final Context context){
        this.myCache = new HashMap<Long, SoftReference<Bitmap>>();
        this._context = context;
    }

    public void putImage(final Long id,final Bitmap bitmap){
        this.myCache.put(id,new SoftReference<Bitmap>(bitmap));
    }

    public Bitmap getImage(final Long id){
        Bitmap drawable = null;
        SoftReference<Bitmap> bitmapSRef = this.myCache.get(id);
        if(bitmapSRef != null){
            drawable = bitmapSRef.get();
        }
        // This covers both a missing id and a reference the runtime has already cleared. A null
        // load result is still cached, so the next call tries loading again.
        if(drawable == null){
            drawable = AudioPlayerUtils.getArtwork(this._context,(long) id);
            putImage(id,drawable);
        }
        return drawable;
    }

    /**
     * To get bitmap for the given key.
     *
     * @param key used for retrieving bitmap
     * @return bitmap
     */
    public Bitmap getBitmap(int key){
        return mBitmaps.get(key, null);
    }


    /**
     * To convert Id to bitmap and store.
     *
     * @param key used for storing bitmap
     */
    public void saveBitmap(int key){
        mBitmaps.put(key, AudioPlayerUtils.getArtwork(_context, (long) key));
    }

    /**
     * To store bitmap.
     *
     * @param key      used for storing bitmap
     * @param bitmap   bitmap
     */
    public void saveBitmapImage(int key, Bitmap bitmap){
        mBitmaps.put(key, bitmap);
    }

    /**
     * To store bitmap.
     *
     * @param key      used for storing bitmap
     * @param bitmap   bitmap
     */
    public void saveBackgroundImage(int key , Bitmap bitmap){
        _bitmaparray_background.put(key , bitmap);
    }

    /**
     * To recycle bitmaps.
     */
    public void recycleBitmaps(){
        // This only empties both shared arrays. Bitmap.recycle is not called here.
        mBitmaps.clear();
        _bitmaparray_background.clear();
    }

    /**
     * To check whether bitmap for the given key exists.
     *
     * @param key used for retrieving bitmap
     * @return true if bitmap exists, false otherwise
     */
    public boolean isExisted(int key){
        return mBitmaps.get(key, null) != null;
    }
}
