package com.renvetro.jkts.jvcremoteapp.socialnetwork;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Default callbacks for Graph requests: completion does nothing and every error only prints its
 * stack trace, so subclasses override what they need. An I/O error then goes on to
 * onFacebookError, so a subclass reports it as a failed request.
 */
public abstract class FbBaseReqListener implements AsyncFacebookRunner.RequestListener {

	@Override
	public void onComplete(String response, Object state) {
	}

	@Override
	public void onFacebookError(FacebookError e, Object state) {
		e.printStackTrace();
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		e.printStackTrace();
	}

	@Override
	public void onIOException(IOException e, Object state) {
		e.printStackTrace();
		onFacebookError(new FacebookError(e.getMessage()), state);
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		e.printStackTrace();
	}

}
