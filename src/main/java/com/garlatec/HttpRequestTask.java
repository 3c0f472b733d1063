/*
 * Performs one HTTP request off the main thread and reports back by request id. doInBackground
 * sends the body and streams the response to VuHttpHelper.onDataReceived in chunks, then
 * onPostExecute calls onSuccess or onFailure on the main thread.
 */
package com.garlatec;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

class HttpRequestTask extends AsyncTask<Void, Void, Boolean> {
    final VuHttpHelper helper;
	private HttpURLConnection connection = null;
    private String method = null;
    private byte[] body = null;
    private int requestId;
	
    public HttpRequestTask(VuHttpHelper h, HttpURLConnection c, String m, byte[] b, int i) {
        helper = h;
		connection = c;
        method = m;
        body = b;
        requestId = i;
    }
    
    protected Boolean performRequest(final Void... params) {
        Boolean result = false;
		try {
			connection.setRequestMethod(method);
            final int BUF_SIZE = 0x1000;
            // With an empty body no output stream is opened, and the request is sent without a
            // body.
            if (body.length > 0) {
                connection.setDoOutput(true);
                final OutputStream stream = connection.getOutputStream();
			    stream.write(body, 0, body.length);
			    stream.flush();
			    stream.close();
            }
            final InputStream in = connection.getInputStream();
            final byte[] buf = new byte[BUF_SIZE];
            int pos = 0, num;
            // Fills the 4096-byte buffer across several reads and hands it on only when it is
            // full. For example, a 10000-byte response arrives as chunks of 4096 and 4096,
            // followed by 1808 after the loop.
            while (-1 != (num = in.read(buf, pos, BUF_SIZE - pos))) {
                pos += num;
                if (pos == BUF_SIZE) {
                    VuHttpHelper.onDataReceived(requestId, buf, pos);
                    pos = 0;
                }
            }
            if (pos > 0) VuHttpHelper.onDataReceived(requestId, buf, pos);
            // Any 2xx status counts as success: 204/100 is 2, while 302/100 is 3. Chunks delivered
            // before a failure are not taken back.
            result = connection.getResponseCode()/100 == 2;
		
		} catch(Exception exception) {
		    // any failure is reported as an unsuccessful request
		} finally {
		    if (connection != null) connection.disconnect();
		}
		
        return result;
	}
    
	protected void handleResult(final Boolean success) {
		if (success) {
			VuHttpHelper.onSuccess(requestId);
		} else {
			VuHttpHelper.onFailure(requestId);
		}
    }
	
    protected Boolean doInBackground(final Void... params) {
        return performRequest(params);
    }
    
    protected void onPostExecute(final Boolean success) {
        handleResult(success);
    }
}
