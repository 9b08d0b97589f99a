/*
 * Startup initializer that does nothing in its lifecycle callbacks. It declares SkyInit as its
 * only dependency, returns itself from attach, and adds the app's web process to the processes it
 * supports.
 */
package shell;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.selmetix.init.iface.Initializer;
import com.selmetix.init.iface.ProcessSet;
import com.selmetix.sky.SkyInit;

import app.base.WindApp;
import app.screen.ModuleHub;

import java.util.ArrayList;
import java.util.List;

public class ShellInit implements Initializer {

    public static Application getApp(){
        return WindApp.getApplication();
    }

    public static ModuleHub getConfig(){
        return WindApp.getModuleHub();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    @NonNull
    public List<Class<? extends Initializer>> dependencies() {
        // Only SkyInit is listed, so this initializer is ordered after it.
        List<Class<? extends Initializer>> depList = new ArrayList<>();
        depList.add(SkyInit.class);
        return depList;
    }

    @Override
    @NonNull
    public Initializer attach(@NonNull Context context, ModuleHub registry) {
        return this;
    }

    @Override
    public void setSupportProcesses(ProcessSet processSet){
        String mainProcess = getApp().getPackageName();
        // The process name is the package plus ":webProcess", e.g. "com.example.app:webProcess";
        // the main process name is not added here.
        String webProcess = mainProcess + ":webProcess";
        processSet.getSupportProcessesList().add(webProcess);
    }


}
