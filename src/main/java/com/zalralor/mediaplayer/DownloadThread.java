package com.zalralor.mediaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Process;

import com.zalralor.app_31933.R;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.L;
import com.zalralor.helpers.Strings;
import com.zalralor.models.DataRow;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * Background thread that copies the stream at K_MUSIC_URL into a GUID-named .mp3 file in the cache
 * dir, and posts the callback once enough bytes are on disk to start playback.
 */
public class DownloadThread extends Thread {

    public static final String TAG = DownloadThread.class.getName();

    private Context context;
    private DataRow item;
    public static final String SAVE_DIR = "/livestream";
    private Handler handler;
    private URLConnection connection;
    private File file;
    private File dir;
    private String fileName;
    private Runnable callback;
    private volatile boolean done = false;
    private boolean notified = false;
    /**
     * Bytes written before the callback is posted. With 1024-byte reads that is 157 full reads,
     * because 160000 / 1024 = 156.25.
     */
    public static final int BUFFER_BEFORE_PLAY = 160000;
    private long currPos;
    private FileInputStream fdStream;

    public DownloadThread(Context context, Handler handler, DataRow item, Runnable callback)
    {
        super(Strings.build(TAG, "->", "constructor"));
        this.callback = callback;
        this.context = context;
        this.item = item;
        this.handler = handler;
        connection = HttpClient.get().makeUrlConnection(item.getValue(R.string.K_MUSIC_URL));
        //Create the file name
        buildFileName();
    }


    @Override
    public void run()
    {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        try (FileOutputStream output = new FileOutputStream(file);
             //We are using the input stream here. After we save the stream on a file, the file will be given to media player.
             InputStream is = connection.getInputStream()) {
            byte data[] = new byte[1024];
            int count;
            // done is checked only after read returns, so one more chunk may be written after
            // done() is called from another thread.
            while ((count = is.read(data)) != -1 && !done) {
                output.write(data, 0, count);
                currPos += count;

                 // notified limits the callback to one post per thread, 1000 ms later.
                 if( currPos >= BUFFER_BEFORE_PLAY && !notified )  {
                     handler.postDelayed(callback, 1000);
                     notified = true;
                 }
            }
        }
        catch(Exception e){ L.e(TAG, "", e); }

        // A track shorter than the threshold posts it once it is wholly cached, and a failed
        // download all the same, so that the caller plays what is cached or reports that it
        // can't. A download stopped through done() posts nothing.
        if( !done && !notified )  {
            handler.postDelayed(callback, 1000);
            notified = true;
        }

        // Reached on normal end and after any exception, so isDone() cannot tell success from
        // failure.
        done();
    }


    public void buildFileName()
    {
        // The same GUID always maps to the same file, and a new download truncates it.
        fileName = item.getValue(R.string.K_GUID) + ".mp3";
        dir = new File(context.getCacheDir() + SAVE_DIR);
        dir.mkdirs();
        file = new File(dir.getAbsolutePath(), fileName);
    }

    public void done()
    {
        done = true;
    }



    public boolean isDone()
    {
        return done;
    }


    public String getPath()
    {
        return file.getAbsolutePath();
    }



    public FileDescriptor getFd()
    {
        FileDescriptor fd = null;
        try
        {
            // The stream stays open while the player reads through its descriptor.
            fdStream = new FileInputStream(file);
            fd = fdStream.getFD();
        }
        catch(Exception e) {  L.e(TAG, "", e); }

        return fd;
    }

}
