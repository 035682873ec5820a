/*
 * Hosts the plugin list screen and a routine that installs a plugin over an earlier copy. On
 * creation it queues a player-id binding, fills a list through the plugin adapter and wires two
 * buttons to their listeners. Any options-menu selection queues a refresh task. showMe deletes the
 * old plugin file, the diff file and the extracted directory, registers the plugin, then rewrites
 * the stored download task for that id.
 */
package com.zennenex.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import com.zennenex.plugin.data.AppDataStore;
import com.zennenex.plugin.model.DownloadTask;
import com.zennenex.plugin.util.PathUtil;
import com.zennenex.plugin.util.PluginStore;
import com.jd.jdsdk.R;

import java.io.File;
import java.io.IOException;

public class LineFollower extends Activity{

    ListView listView;
    PluginListAdapter adapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The binding runs on the shared TaskExecutor, so it may finish after onCreate returns.
		PluginAPI.bindPlayerIdAndUdid(getApplicationContext(), "123456");
		
		setContentView(R.drawable.btn_reload);
		
		listView = (ListView) this.findViewById(R.id.listView1);
		adapter = new PluginListAdapter(this);
		listView.setAdapter(adapter);
		
		((Button) findViewById(com.u776.eshow.android.JD.R.raw.keep)).setOnClickListener(new KeepClickListener(this));
		((Button) findViewById(com.u776.eshow.android.JD.R.raw.safe)).setOnClickListener(new SafeClickListener(this));
	}
    
    /**
     * Paths are joined to the plugin directory by string concatenation, so any separator must come
     * from one of the two parts. Argument order matters: name goes into addLocalPlugin's uniqueId
     * slot and size into its checkSum slot, while id is used only for the directory and task
     * lookup.
     */
    void showMe(String path, String id, String name, int ver, int type, String deps, int size) throws IOException {
    	File file = new File(PathUtil.getPluginDir() + path);
    	if (file.exists()) {
    		file.delete();
    	}
    	
    	File diff = new File(PathUtil.getDiffFilePath(getApplicationContext()));
    	if (diff.exists()) {
    		diff.delete();
    	}
    	
    	File zipDir = new File(PathUtil.getPluginDir() + id);
    	deleteFile(zipDir);
    	
    	// An IOException here leaves the files already deleted and skips the task update below.
    	PluginAPI.addLocalPlugin(getApplicationContext(), path, name, ver, type, deps, size);
    	
    	// The task row is looked up by id and then overwritten and saved through PluginStore.
    	DownloadTask t = AppDataStore.getInstance(getApplicationContext()).getDownloadTaskDao().findById(id);
        t.setStatus(1);
        t.setIconUrl("http://www.99danji.com/uploadfile/2015/0730/20150730032734432.png");
        t.setName("FlappyBird");
        t.setType(1);
        PluginStore.saveTask(getApplicationContext(), t);
    }
    
    /**
     * Recursive delete: children are removed first, because File.delete fails on a non-empty
     * directory.
     */
    private void deleteFile(File file) {
        //如果是文件，直接删除
        if(file.exists()) {
            if(file.isFile()) {
            	file.delete();
            }
          //如果是文件夹，递归删除下面的文件
            else if(file.isDirectory()) {
              File[] files = file.listFiles();//声明目录下所有的文件
              for(int i=0;i<files.length;i++) {//遍历
                deleteFile(files[i]);
              }
            }
         // This one call removes a plain file or the now-emptied directory.
         file.delete();
        }
        //文件或文件夹不存在
        else {
          System.out.println("所删除的文件不存在！\n");
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(com.ixlavik.zenvidex.base.R.layout.dgc_question_web, menu);
            return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Every menu item, whichever is chosen, triggers the same refresh before the default
    	// handling runs.
    	AsyncExecutor ae = AsyncExecutor.getInstance();
        RefreshTask task = new RefreshTask(LineFollower.this);
        ae.executor.execute(task);

    	
            return super.onOptionsItemSelected(item);
    }
}
