/*
 * Fetches URLs over HTTP, one at a time, on a background thread and hands the result to a
 * ReceiveEvent. SendData only stores the URL and ignores the handle. run polls every 100 ms; when
 * no fetch is marked running and a URL is waiting, it sets mWorkReady, fetches, calls
 * event.Receive(true, body) or Receive(false, ""), then clears mWorkReady. NetworkIsIdle reads
 * that flag, and Exit ends the loop once the current pass finishes.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

class kernelNetwork implements Runnable{
    ReceiveEvent event;
    public Thread t;
    boolean mWorkerIsExit;
    /**
     * These three fields are volatile, so writes from the caller's thread reach the worker loop
     * without locking.
     */
    volatile boolean mWorkerShouldExit = false;
    volatile boolean mWorkReady = false;
    volatile String	url= "";
    
	public kernelNetwork(ReceiveEvent evt){
        event = evt;
        //Create worker and start it on the background
        url= "";
        t = new Thread(this);
        try{
        	// The worker starts after a 200 ms pause at the end of the constructor; an interrupt
        	// only cuts the pause short.
        	Thread.sleep(200L);
        }
        catch(Exception e){
        	
        }
        t.start();
	}
	
    public boolean NetworkIsIdle(){
    	return !mWorkReady;
    }

    public void SendData(int hnd, String URL){
    		// A second call before the worker picks up the first replaces it, so only the latest
    		// URL is fetched.
    		url = URL;
    }

    public void Exit(){
    	 mWorkerShouldExit = true;
    }

	public void run(){
		while(!mWorkerShouldExit){
			try{
				Thread.sleep(100);
			}
			catch(Exception e){	
			}
			// Skips the pass while a fetch is marked running or no URL is waiting.
			if (mWorkReady || url.length()==0)	continue;
			mWorkReady=true;
			String sent = url;
			synchronized(this){
				try{
		 			Thread.sleep(1);
				}
				catch(Exception e){
				}
			    StringBuffer buffer = new StringBuffer();
			    HttpConnection httpConnection=null;
			    try{
					long contentLength=0;
					int ch=0;
					httpConnection = (HttpConnection) Connector.open(sent);
		            InputStream is = httpConnection.openInputStream();
	    			
		            contentLength = httpConnection.getLength(); 

		            int i;
		            // With a known length, exactly that many reads are made, and a -1 from an
		            // early end is skipped rather than ending the loop. Each byte becomes one char
		            // of value 0-255, with no charset decoding.
		            if(contentLength != -1) {
		            	for (i = 0; i < contentLength; i++) {
		                	if((ch = is.read()) != -1) {
		                    	buffer.append((char) ch);
		                    }
		                }
		            } 
		            else {
		                while ((ch = is.read()) != -1) {
		                	contentLength=is.available();
		                    buffer.append((char) ch);
		                }
		            }
					try {
						is.close();
						httpConnection.close();
					} catch (Exception e1) {
						System.out.println("Error closing connection");
					}
					try{
						contentLength=is.available();
						System.out.println("Inputstream failed to throw IOException after close");
					}
					catch(IOException ioe){}
					// Receive runs on the worker thread, inside the synchronized block.
					event.Receive(true, buffer.toString());
			        }
			        catch(Exception ioex){
			            	System.out.println("Exception reading from http");
	    			if(httpConnection!=null){
				                try{
	    					String errMesg = httpConnection.getResponseMessage();
	    					System.out.println(errMesg);
				                    System.out.println("Http Error:2"+(errMesg==null ? "No Response message" : errMesg));
				                }
				                catch(IOException ioex1){
				                	ioex.printStackTrace();
	                    		    String errMesg = ioex.toString();
				                    System.out.println(errMesg);
				                    System.out.println("Http Error3:"+(errMesg==null ? ioex.getClass().getName(): errMesg));
				                }
			    	}
	    			else
                			System.out.println("Http Error4:"+("Could not open URL"));
	    			// Any failure, a bad URL or scheme too, ends in Receive(false, "").
	    			event.Receive(false,"");
			    	}
			}
		    // Cleared after every attempt, success or failure, so the worker goes idle again; a URL
		    // sent during the fetch stays for the next one.
		    mWorkReady = false;
		    if (url == sent) url = "";
		}
	}
}
