/*
 * Keeps pending tracking records in memory and in an encrypted JSON file under the app's files
 * directory, and resubmits them until a server response retires them. Records live in one map
 * keyed by their time string, and every add or remove rewrites the whole file through a chain of
 * background tasks that run one at a time, each on a fresh thread. restore() loads the file into
 * the map and passes every loaded record to reportTrackInfo, which picks a TrackRequests submit
 * call by the record's event name. The response callbacks call removeTrackInfo on the codes that
 * retire a record, and that schedules another full save. A record therefore stays on disk until
 * one of those codes arrives.
 */
package com.dalterio.module.trackcore.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalterio.module.trackcore.RastarTrackHttpCallback;
import com.dalterio.module.trackcore.bean.DeviceActiveOuterClass;
import com.dalterio.module.trackcore.bean.RoleOuterClass;
import com.dalterio.module.trackcore.bean.SdkDotOuterClass;
import com.dalterio.module.trackcore.bean.SdkRunErrOuterClass;
import com.dalterio.module.trackcore.bean.SdkRunLogOuterClass;
import com.dalterio.module.trackcore.bean.TomorrowLoginLogClass;
import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.module.trackcore.utils.TrackLog;
import com.dalterio.open.common.EncodeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps its own map and task chain but resolves the same file path, so separate
 * instances over one app write that file independently of each other.
 */
public final class TrackInfoStore implements Handler.Callback {

    /**
     * Subdirectory that getTrackDir creates under Context.getFilesDir() to hold the stored file.
     */
    private final static String TRACK_DIR_NAME = "rastar_track";
    /**
     * Name of the stored file, also passed as the second argument to both CryptoUtils.encrypt and
     * CryptoUtils.decrypt, so saving and loading use the same value; change both uses together.
     */
    private final static String CONFIG_FILE_NAME = "track.config";

    /**
     * Used only to locate the files directory and as the context handed to each TrackRequests
     * submit call.
     */
    private Context appContext;
    private TrackInfos currentInfos;
    /**
     * FIFO of background tasks, drained one at a time by runNextTask; its monitor is also the lock
     * that makes the running check and the poll a single step.
     */
    private final LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    /**
     * Records keyed by TrackInfos.getTime(); every access goes through synchronized(trackInfos),
     * and each save writes a snapshot of this map.
     */
    private final HashMap<String, TrackInfos> trackInfos = new HashMap<>();
    /**
     * Set by runNextTask when it starts a task thread and cleared by that task at its end;
     * volatile so the clear done on the task thread is seen by callers on other threads.
     */
    private volatile boolean running = false;

    public TrackInfoStore(Context context) {
        // getApplicationContext() keeps a reference that lives as long as the process instead of
        // holding on to the component that was passed in.
        this.appContext = context.getApplicationContext();
    }

    /**
     * 初始化加载
     */
    public void restore() {
        // Loading runs on the task chain, so it cannot interleave with a save, and any save queued
        // after it starts only once the load and the report loop are done.
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                // Replaces the map with the file's contents; when the file reads as empty the map
                // is left as it was.
                readConfigFile();
                // Iterates a snapshot so that callbacks removing records while this loop runs
                // cannot disturb the iteration.
                List<TrackInfos> trackInfosCopy = copyTrackInfos();
                TrackLog.debug("read storage trackInfo size:" + trackInfosCopy.size());
                if (trackInfosCopy.size() != 0) {
                    for (TrackInfos trackInfo : trackInfosCopy) {
                        // Each call only starts a submit; removal happens in the response
                        // callback, and the save it schedules waits behind this task because
                        // running is still true.
                        reportTrackInfo(trackInfo);
                    }
                }
                // Clearing running and then calling runNextTask must be the last two steps of
                // every task on the chain; without them no later task would ever be started.
                running = false;
                runNextTask();
            }
        });
    }

    /**
     * 全量存储
     */
    private void persistAll() {
        // Callers hold the trackInfos lock here and enqueueTask then takes the taskQueue lock, so
        // locks are taken in the order trackInfos then taskQueue, and no code takes them the other
        // way round.
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                HashMap<String, TrackInfos > copy;
                // Copies under the lock so the encrypt-and-write below runs without blocking adds
                // and removes; a change made after the copy is written by the save that change
                // queues itself.
                synchronized (trackInfos) {
                    copy = new HashMap<>(trackInfos);
                }
                TrackLog.debug("storage trackInfo size:" + copy.size());
                saveToFile(copy);
                running = false;
                runNextTask();
            }
        });
    }


    /**
     * 增加投放信息
     *
     * @param info TrackInfo信息
     */
    public void addTrackInfo(TrackInfos info) {
        // A null record is ignored and no save is queued.
        if (info == null) {
            return;
        }
        synchronized (trackInfos) {//加锁的目的是为了防止同时对trackInfos处理
            // The first record with a given time wins: adding A and then B, both with time "t1",
            // leaves A in the map and B is dropped without notice.
            if (!trackInfos.containsKey(info.getTime())) {
                trackInfos.put(info.getTime(), info);
                TrackLog.debug("input TrackInfo");
            }
            // The save is queued even when the record was a duplicate, so each call costs one full
            // rewrite of the file.
            persistAll();
        }
    }

    /**
     * 批量增加投放信息
     *
     * @param infos TrackInfo信息集合
     */
    public void addTrackInfos(Collection<TrackInfos> infos) {
        // A null or empty collection returns at once without queueing a save.
        if (infos == null || infos.isEmpty()) {
            return;
        }
        synchronized (trackInfos) {//加锁的目的是为了防止同时对trackInfos处理
            // Applies the same first-wins rule per time key as addTrackInfo, under one hold of the
            // lock, and one save covers the whole batch.
            for (TrackInfos info : infos) {
                final String time = info.getTime();
                if (!trackInfos.containsKey(time)) {
                    trackInfos.put(time, info);
                }
            }
            persistAll();
        }
    }

    /**
     * 删除投放信息
     *
     * @param info TrackInfo信息
     */
    public void removeTrackInfo(TrackInfos info) {
        // A null record is ignored and no save is queued.
        if (info == null) {
            return;
        }
        synchronized (trackInfos) {//加锁的目的是为了防止同时对trackInfos处理
            // Removal goes by time key, so whatever record is stored under that time is removed
            // even if it is a different object; removing an absent key still queues a save.
            trackInfos.remove(info.getTime());
            TrackLog.debug("delete trackInfo");
            persistAll();
        }
    }

    /**
     * 获取Track信息到内存
     *
     * @return List:TrackInfos集合
     */
    private List<TrackInfos> copyTrackInfos() {
        synchronized (trackInfos) {//加锁的目的是为了防止同时对trackInfos处理
            // Returns a new list so the caller can iterate after the lock is released.
            return new ArrayList<>(trackInfos.values());
        }
    }

    /**
     * 获取trackInfos
     *
     * @param time key
     * @return TrackInfo信息
     */
    private TrackInfos getTrackInfo(String time) {
        synchronized (trackInfos) {//加锁的目的是为了防止同时对trackInfos处理
            // Returns null when no record is stored under that time.
            return trackInfos.get(time);
        }
    }

    /**
     * 上报TrackInfo
     *
     * @param infos 要上报的TrackInfo信息
     */
    public void reportTrackInfo(TrackInfos infos) {
        // A null record is ignored.
        if (infos == null) {
            return;
        }
        // Dispatches on the event name stored with the record; each handled branch logs the
        // decoded payload, submits the record, and lets the numeric code in the response body
        // decide whether to delete it.
        switch (infos.getTrackEvent()) {
            case "active":
                // Decoding the base64 protobuf here only feeds the debug log; a decode or parse
                // failure is printed and the submit below still runs with the record as stored.
                try {
                    DeviceActiveOuterClass.DeviceActive deviceActive = DeviceActiveOuterClass.DeviceActive.parseFrom(EncodeUtils.base64Decode(infos.getDeviceActiveInfoStr()));
                    TrackLog.debug("init collect:" + deviceActive);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The outcomes below are shared by the role, sdkDot, sdkRuning, sdkRunError and
                // tomorrow_login branches, which differ only in the submit call and the payload
                // getter.
                TrackRequests.submitInit(appContext, infos, new RastarTrackHttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Code 200 retires the record; 11000 sends the same record again
                            // through submitDevice, which retires it on its own 200; 202 also
                            // retires it. Any other code, a missing code or an unparsable body
                            // keeps the record for the next restore.
                            if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                                TrackLog.debug("init collect report success!");
                                removeTrackInfo(infos);
                            } else if (jsonObject.has("code") && jsonObject.getInt("code") == 11000) {
                                // Only the device submit's result decides from here on; a non-200
                                // code or a failure of this second request leaves the record
                                // stored.
                                TrackRequests.submitDevice(appContext, infos, new RastarTrackHttpCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                                                removeTrackInfo(infos);
                                                TrackLog.debug("device report success!");
                                            }
                                        } catch (Exception e) {
                                            // A parse failure in this nested callback is rethrown
                                            // unchecked through sneakyThrow to whatever invokes
                                            // the callback, where the outer handler prints it
                                            // instead.
                                            throw sneakyThrow(e);
                                        }
                                    }

                                    @Override
                                    public void onFail(int code, String errorMsg) {
                                        TrackLog.debug("device report onFail-->" + "code:" + code + " errorMsg:" + errorMsg);
                                    }
                                });
                            } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 202)) {
                                removeTrackInfo(infos);
                                TrackLog.debug("device report onFail-->" + "code:" + 202 + " errorMsg:" + "删除数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // A request failure leaves the record in the map and the file, so the next
                    // restore submits it again.
                    @Override
                    public void onFail(int i, String s) {

                    }
                });
                break;
            // Same response handling as the active branch, with the payload read from
            // getRoleInfoStr and submitRole as the first request.
            case "role":
                try {
                    RoleOuterClass.Role role = RoleOuterClass.Role.parseFrom(EncodeUtils.base64Decode(infos.getRoleInfoStr()));
                    TrackLog.debug("role report:" + role);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TrackRequests.submitRole(appContext, infos, new RastarTrackHttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                                removeTrackInfo(infos);
                                TrackLog.debug("role report success!");
                            } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 11000)) {
                                TrackRequests.submitDevice(appContext, infos, new RastarTrackHttpCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                                                removeTrackInfo(infos);
                                                TrackLog.debug("device report success!");
                                            }
                                        } catch (Exception e) {
                                            throw sneakyThrow(e);
                                        }
                                    }

                                    @Override
                                    public void onFail(int code, String errorMsg) {
                                        TrackLog.debug("device report onFail-->" + "code:" + code + " errorMsg:" + errorMsg);
                                    }
                                });
                            } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 202)) {
                                removeTrackInfo(infos);
                                TrackLog.debug("role report onfail-->" + "code:" + 202 + "删除数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {

                    }
                });
                break;
            // Same response handling as the active branch, with the payload read from
            // getSdkDotInfoStr and submitSdkNode as the first request.
            case "sdkDot":
                try {
                    SdkDotOuterClass.SdkDot sdkDot = SdkDotOuterClass.SdkDot.parseFrom(EncodeUtils.base64Decode(infos.getSdkDotInfoStr()));
                    TrackLog.debug("node collect:" + sdkDot);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TrackRequests.submitSdkNode(appContext, infos, new RastarTrackHttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                                // Removal is queued before the payload is parsed again for the log
                                // line, so a failure in that parse is caught and printed without
                                // stopping the removal.
                                removeTrackInfo(infos);
                                SdkDotOuterClass.SdkDot sdkDot = SdkDotOuterClass.SdkDot.parseFrom(EncodeUtils.base64Decode(infos.getSdkDotInfoStr()));
                                TrackLog.debug("node:" + sdkDot.getNode() + " report success");
                            } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 11000)) {
                                TrackRequests.submitDevice(appContext, infos, new RastarTrackHttpCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                                                removeTrackInfo(infos);
                                                TrackLog.debug("device report success!");
                                            }
                                        } catch (Exception e) {
                                            throw sneakyThrow(e);
                                        }
                                    }

                                    @Override
                                    public void onFail(int code, String errorMsg) {
                                        TrackLog.debug("device report onFail-->" + "code:" + code + " errorMsg:" + errorMsg);
                                    }
                                });
                            } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 202)) {
                                // As in the success case, the removal is queued before the
                                // re-parse used only for the log message.
                                removeTrackInfo(infos);
                                SdkDotOuterClass.SdkDot sdkDot = SdkDotOuterClass.SdkDot.parseFrom(EncodeUtils.base64Decode(infos.getSdkDotInfoStr()));
                                TrackLog.debug("node:" + sdkDot.getNode() + " report onFail-->" + "code:" + 202 + "删除数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {
                    }
                });
                break;
            // Event names must match exactly as spelled in these case labels; a record stored
            // under another spelling falls to the default branch.
            case "sdkRuning":
                try {
                    SdkRunLogOuterClass.SdkRunLog sdkRunLog = SdkRunLogOuterClass.SdkRunLog.parseFrom(EncodeUtils.base64Decode(infos.getSdkRunLogInfoStr()));
                    TrackLog.debug("Running collect:" + sdkRunLog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TrackRequests.submitSdkRun(appContext, infos, new RastarTrackHttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                                // Removal comes first here too, ahead of the re-parse that only
                                // builds the log line.
                                removeTrackInfo(infos);
                                SdkRunLogOuterClass.SdkRunLog sdkRunLog = SdkRunLogOuterClass.SdkRunLog.parseFrom(EncodeUtils.base64Decode(infos.getSdkRunLogInfoStr()));
                                TrackLog.debug("Running log:" + sdkRunLog.getAction() + " report success!");
                            } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 11000)) {
                                TrackRequests.submitDevice(appContext, infos, new RastarTrackHttpCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                                                removeTrackInfo(infos);
                                                TrackLog.debug("device report success!");
                                            }
                                        } catch (Exception e) {
                                            throw sneakyThrow(e);
                                        }
                                    }

                                    @Override
                                    public void onFail(int code, String errorMsg) {
                                        TrackLog.debug("device report onFail-->" + "code:" + code + " errorMsg:" + errorMsg);
                                    }
                                });
                            } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 202)) {
                                removeTrackInfo(infos);
                                TrackLog.debug("Running log report onFail-->" + "code:" + 202 + "删除数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {

                    }
                });
                break;
            // These events send nothing, so such records stay in the map and on disk and are
            // passed over again at every restore.
            case " gyroChange":
                break;
            // Same handling with submitSdkRunError; the success log re-parses the payload after
            // the removal, as in the sdkDot branch.
            case "sdkRunError":
                try {
                    SdkRunErrOuterClass.SdkRunErr sdkRunErr = SdkRunErrOuterClass.SdkRunErr.parseFrom(EncodeUtils.base64Decode(infos.getSdkRunErrInfoStr()));
                    TrackLog.debug("Runrror collect:" + sdkRunErr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TrackRequests.submitSdkRunError(appContext, infos, new RastarTrackHttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                                removeTrackInfo(infos);
                                // Re-parse for the log message only, after the removal has already
                                // been queued.
                                SdkRunErrOuterClass.SdkRunErr sdkRunErr = SdkRunErrOuterClass.SdkRunErr.parseFrom(EncodeUtils.base64Decode(infos.getSdkRunErrInfoStr()));
                                TrackLog.debug("Runrror:" + sdkRunErr.getAction() + " report success!");
                            } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 11000)) {
                                TrackRequests.submitDevice(appContext, infos, new RastarTrackHttpCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                                                removeTrackInfo(infos);
                                                TrackLog.debug("device report success!");
                                            }
                                        } catch (Exception e) {
                                            throw sneakyThrow(e);
                                        }
                                    }

                                    @Override
                                    public void onFail(int code, String errorMsg) {
                                        TrackLog.debug("device report onFail-->" + "code:" + code + " errorMsg:" + errorMsg);
                                    }
                                });
                            } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 202)) {
                                removeTrackInfo(infos);
                                TrackLog.debug("Runrror report onFail -->" + "code:" + 202 + "删除数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {

                    }
                });
                break;
            // Same response handling as the active branch, with the payload read from
            // getSdkTomorrowLoginLogStr and submitTomorrowLogin as the first request.
            case "tomorrow_login":
                try {
                    TomorrowLoginLogClass.TomorrowLgoinLog tomorrowLgoinLog = TomorrowLoginLogClass.TomorrowLgoinLog.parseFrom(EncodeUtils.base64Decode(infos.getSdkTomorrowLoginLogStr()));
                    TrackLog.debug("Tomorrow login collect:" + tomorrowLgoinLog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TrackRequests.submitTomorrowLogin(appContext, infos, new RastarTrackHttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                                removeTrackInfo(infos);
                                TrackLog.debug("Tomorrow login collect: report success!");
                            } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 11000)) {
                                TrackRequests.submitDevice(appContext, infos, new RastarTrackHttpCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                                                removeTrackInfo(infos);
                                                TrackLog.debug("device report success!");
                                            }
                                        } catch (Exception e) {
                                            throw sneakyThrow(e);
                                        }
                                    }

                                    @Override
                                    public void onFail(int code, String errorMsg) {
                                        TrackLog.debug("device report onFail-->" + "code:" + code + " errorMsg:" + errorMsg);
                                    }
                                });
                            } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 202)) {
                                removeTrackInfo(infos);
                                TrackLog.debug("Tomorrow login report onFail-->" + "code:" + 202 + "删除数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {

                    }
                });
                break;
            // Sends nothing; records with this event stay stored.
            case "cacheDeviceInfo":
                break;
            // Any other event name sends nothing and leaves the record stored.
            default:
                break;
        }

    }

    /**
     * 加入后台线程执行
     *
     * @param task 要执行的任务
     */
    private void enqueueTask(Runnable task) {
        // A null task is dropped.
        if (task == null) {
            return;
        }
        synchronized (taskQueue) {
            try {
                // The queue is unbounded, so put does not wait for space; if it throws
                // InterruptedException the task is not queued and is skipped.
                taskQueue.put(task);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Starts the chain if nothing is running; if a task is running this returns, and that task
        // picks the new one up when it finishes.
        runNextTask();
    }

    /**
     * 执行下一个后台任务
     */
    private void runNextTask() {
        Runnable nextTask = null;
        synchronized (taskQueue) {
            // The check and the poll share one lock, so two callers cannot both start a thread,
            // and tasks run one at a time in queue order.
            if (running || taskQueue.isEmpty()) {
                return;
            }
            running = true;
            nextTask = taskQueue.poll();
        }
        // A new thread per task, created after the lock is released so starting it does not hold
        // up callers of enqueueTask.
        Thread thread = new Thread(nextTask);
        thread.start();
    }

    /**
     * 输出TrackInfo到track.config
     */
    private void saveToFile(HashMap<String, TrackInfos> copy) {
        try {
            // An empty map serialises to an empty string, which is still encrypted and written, so
            // removing the last record replaces the earlier file contents.
            String json = toJson(copy);
            json = CryptoUtils.encrypt(json, CONFIG_FILE_NAME);
            File file = getConfigFile();
            // getConfigFile creates the file when it is missing, so this check fails only when
            // that creation failed; the false flag makes FileWriter truncate before writing.
            if (file.exists()) {
                FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                writer.write(json);
                writer.close();
            }
        } catch (Exception e) {
            // Failures are printed and swallowed; the in-memory map is not affected by a failed
            // save.
            e.printStackTrace();
        }
    }

    /**
     * 读取配置
     */
    private void readConfigFile() {
        // getConfigFile creates a missing file, so on a first run this check passes and the
        // empty-content check below is what returns.
        if (!getConfigFile().exists()) {
            return;
        }
        String json = "";
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(getConfigFile()));
            String lineStr;
            while ((lineStr = bufferedReader.readLine()) != null) {
                // Lines are joined with no separator, so any line breaks in the stored text are
                // dropped before decryption.
                json = json + lineStr;
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty file, as on a first run, returns here and leaves the map untouched.
        if (json.equals("")) {
            return;
        }
        try {
            // Uses the same file-name argument that saveToFile passes to encrypt.
            json = CryptoUtils.decrypt(json, CONFIG_FILE_NAME);
            JSONObject jsonObject = new JSONObject(json);
            synchronized (trackInfos) {
                // clear() before putAll makes the map mirror the file, so entries that exist only
                // in memory at this point are not kept.
                trackInfos.clear();
                trackInfos.putAll(parseTrackInfos(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取配置文件
     *
     * @return File track.config
     */
    private File getConfigFile() {
        // The path comes from getTrackDir, which also creates the directory; a missing file is
        // created empty so callers can open it directly.
        File file = new File(getTrackDir() + File.separator + CONFIG_FILE_NAME);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 获取文件路k径
     *
     * @return String 上报记录文件夹路径
     */
    private String getTrackDir() {
        File file = new File(appContext.getFilesDir() + File.separator + TRACK_DIR_NAME);
        try {
            // mkdirs also creates any missing parent directories; the absolute path is returned
            // whether or not the directory was just made.
            if (!file.exists() && !file.isFile()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将trackInfos转换为json格式
     *
     * @param infos 要转换的数据
     * @return String json 数据
     */
    private String toJson(HashMap<String, TrackInfos> infos) {
        // A null or empty map gives an empty string rather than an empty JSON object.
        if (infos == null || infos.isEmpty()) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Each record becomes a nested object under its map key holding only its non-empty
            // fields, e.g. key "t1" with event "role", roleInfoStr "abc" and time "t1" gives
            // {"t1":{"trackEvent":"role","roleInfoStr":"abc","time":"t1"}}.
            for (String key : infos.keySet()) {
                TrackInfos trackInfos = infos.get(key);
                if (trackInfos == null) {
                    return "";
                }
                JSONObject jsonObject1 = new JSONObject();
                // TextUtils.isEmpty skips both null and zero-length values, so such fields are
                // absent from the JSON and stay unset when parseTrackInfos reads it back.
                if (!TextUtils.isEmpty(trackInfos.getTrackEvent())) {
                    jsonObject1.put("trackEvent", trackInfos.getTrackEvent());
                }
                if (!TextUtils.isEmpty(trackInfos.getGyroInfoStr())) {
                    jsonObject1.put("gyroInfoStr", trackInfos.getGyroInfoStr());
                }
                if (!TextUtils.isEmpty(trackInfos.getBasicInfoStr())) {
                    jsonObject1.put("basicInfoStr", trackInfos.getBasicInfoStr());
                }
                if (!TextUtils.isEmpty(trackInfos.getDeviceActiveInfoStr())) {
                    jsonObject1.put("deviceActiveInfoStr", trackInfos.getDeviceActiveInfoStr());
                }
                if (!TextUtils.isEmpty(trackInfos.getRoleInfoStr())) {
                    jsonObject1.put("roleInfoStr", trackInfos.getRoleInfoStr());
                }
                if (!TextUtils.isEmpty(trackInfos.getSdkDotInfoStr())) {
                    jsonObject1.put("sdkDotInfoStr", trackInfos.getSdkDotInfoStr());
                }
                if (!TextUtils.isEmpty(trackInfos.getSdkRunErrInfoStr())) {
                    jsonObject1.put("sdkRunErrInfoStr", trackInfos.getSdkRunErrInfoStr());
                }
                if (!TextUtils.isEmpty(trackInfos.getSdkRunLogInfoStr())) {
                    jsonObject1.put("sdkRunLogInfoStr", trackInfos.getSdkRunLogInfoStr());
                }
                if (!TextUtils.isEmpty(trackInfos.getTime())) {
                    jsonObject1.put("time", trackInfos.getTime());
                }
                if (!TextUtils.isEmpty(trackInfos.getSdkTomorrowLoginLogStr())) {
                    jsonObject1.put("sdkTomorrowLoginLogStr", trackInfos.getSdkTomorrowLoginLogStr());
                }
                jsonObject.put(key, jsonObject1);
            }
        } catch (Exception e) {
            // A failure partway leaves the records converted so far in the output that is
            // returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * 将json格式转化为trackInfos
     *
     * @param jsonObject json数据
     * @return Map 数据集合
     */
    private Map<String, TrackInfos> parseTrackInfos(JSONObject jsonObject) {
        // Reverses toJson: each top-level key becomes a map key, and its nested object fills a new
        // TrackInfos field by field.
        Iterator<String> iterator = jsonObject.keys();
        Map<String, TrackInfos> infos = new HashMap<>();
        try {
            while (iterator.hasNext()) {
                // Fields missing from the stored object are never set, so they keep whatever a new
                // TrackInfos starts with.
                TrackInfos trackInfos = new TrackInfos();
                String key = iterator.next();
                // The map key is taken from the JSON key, not from the record's time field; toJson
                // writes the map key, which add methods set to the time.
                JSONObject obj = jsonObject.getJSONObject(key);
                if (obj.has("trackEvent")) {
                    String trackEvent = obj.getString("trackEvent");
                    trackInfos.setTrackEvent(trackEvent);
                }
                if (obj.has("gyroInfoStr")) {
                    String gyroInfo = obj.getString("gyroInfoStr");
                    trackInfos.setGyroInfoStr(gyroInfo);
                }
                if (obj.has("basicInfoStr")) {
                    String basicInfo = obj.getString("basicInfoStr");
                    trackInfos.setBasicInfoStr(basicInfo);
                }
                if (obj.has("deviceActiveInfoStr")) {
                    String deviceActiveInfoStr = obj.getString("deviceActiveInfoStr");
                    trackInfos.setDeviceActiveInfoStr(deviceActiveInfoStr);
                }
                if (obj.has("roleInfoStr")) {
                    String roleInfoStr = obj.getString("roleInfoStr");
                    trackInfos.setRoleInfoStr(roleInfoStr);
                }
                if (obj.has("sdkDotInfoStr")) {
                    String sdkDotInfoStr = obj.getString("sdkDotInfoStr");
                    trackInfos.setSdkDotInfoStr(sdkDotInfoStr);
                }
                if (obj.has("sdkRunErrInfoStr")) {
                    String sdkRunErrInfoStr = obj.getString("sdkRunErrInfoStr");
                    trackInfos.setSdkRunErrInfoStr(sdkRunErrInfoStr);
                }
                if (obj.has("sdkRunLogInfoStr")) {
                    String sdkRunLogInfoStr = obj.getString("sdkRunLogInfoStr");
                    trackInfos.setSdkRunLogInfoStr(sdkRunLogInfoStr);
                }
                if (obj.has("time")) {
                    String time = obj.getString("time");
                    trackInfos.setTime(time);
                }
                if (obj.has("sdkTomorrowLoginLogStr")) {
                    String sdkTomorrowLoginLogStr = obj.getString("sdkTomorrowLoginLogStr");
                    trackInfos.setSdkTomorrowLoginLogStr(sdkTomorrowLoginLogStr);
                }
                infos.put(key, trackInfos);
            }
        } catch (Exception e) {
            // A malformed entry ends parsing; entries read before it are still returned and loaded
            // into the map.
            e.printStackTrace();
        }
        return infos;

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets a Handler using this callback go on to its own handleMessage.
        return false;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e), though the method
        // never returns normally.
        throw (T) thrown;
    }
}
