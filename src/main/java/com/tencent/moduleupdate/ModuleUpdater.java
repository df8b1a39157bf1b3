/*
 * Coordinates local module updates. It owns a LocalConfig holding module records parsed from
 * fileDesc.dat, a ModuleQueue of pending modules, and an UpdateWorker and UpdateThread that share
 * them. initialize must run first: it stores app and device details, loads the config and starts
 * both workers. renameModule checks a caller's module against its stored record, renames the
 * folder on a version change, re-records and enqueues the module, then wakes the update thread if
 * it is waiting. getModuleDirPath and getModuleFilePath return paths only for records marked
 * available whose files exist on disk.
 */
package com.tencent.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ModuleUpdater
{
    private Context context;
    private LocalConfig localConfig;
    private ModuleQueue moduleQueue;

    private UpdateThread updateThread;
    private UpdateWorker updateWorker;

    /**
     * Guards record edits and queueing in renameModule.
     */
    private Lock lock = new ReentrantLock();

    private boolean initialized = false;
    /**
     * Set only by loadLocalConfig. It decides whether renameModule checks the caller's module
     * against stored records.
     */
    private boolean configValid = false;
    /**
     * Set true by renameModule before it looks at the update thread, and cleared there when the
     * thread was waiting; setBusy also writes it.
     */
    private boolean busy = false;

    /**
     * Wires the same localConfig and moduleQueue into the worker and the thread and registers
     * localConfig with the Dispatcher singleton. Nothing runs until initialize.
     */
    public ModuleUpdater()
    {
        localConfig = new LocalConfig();
        moduleQueue = new ModuleQueue();
        updateWorker = new UpdateWorker(localConfig, moduleQueue);
        Dispatcher.getInstance().register(localConfig);
        updateThread = new UpdateThread(updateWorker, localConfig, moduleQueue, this);
    }

    public int initialize(String rootPath, String appId, int channel, String secret,
            String publicKey, Context context)
    {
        int error = 0;

        // A repeat call returns 0 and changes none of the stored settings.
        if (initialized)
        {
            Logger.log("CheckFile.java", 0, 40,
                    "ModuleUpdate", "模块升级已经初始化，不能多次初始化");
            return error;
        }

        this.context = context;
        localConfig.init(this.context);

        // 设置APPId、channel、secret、publicKey信息
        localConfig.getInfo().setRootDir(rootPath);
        localConfig.getInfo().setPublicKey(publicKey);
        localConfig.getInfo().setAppId(appId);
        localConfig.getInfo().setSecret(secret);
        localConfig.getInfo().setChannel(Integer.toString(channel));
        // The info is fetched again through the ModuleUpdateManager singleton. It is the same
        // object set above only when that singleton's updater is this instance.
        ModuleInfo moduleInfo = ModuleUpdateManager.getInstance().getUpdater().getLocalConfig()
                .getInfo();
        if (moduleInfo != null)
        {
            // Any error while reading or encoding the device id is logged and swallowed, so
            // initialization continues.
            try
            {
                if (context != null)
                {
                    String devid = DeviceUtils.getDeviceId(context);
                    moduleInfo.setDeviceId(Utils.encodeId(devid));
                    moduleInfo.setNumericId(String.valueOf(Utils.toNumericId(devid)));
                        moduleInfo.setNumericIdAlt(String.valueOf(Utils.toNumericId(devid)));
                        moduleInfo.setSdkVersion(PlayerStrategy.getSdkVersion());
                }
            } catch (Throwable e)
            {
                Logger.log("CheckFile.java", 0, 40,
                        "ModuleUpdate", "初始化本地信息失败：" + e.toString());
            }
        }
        // 加载本地fileDesc.dat文件，解析配置文件
        error = loadLocalConfig(localConfig.getInfo().getRootDir());
        // 280 means there is no config file yet; it still counts as success, and the workers start
        // with an empty config. Any other nonzero code leaves the workers stopped and initialized
        // false, so initialize can be called again.
        if (0 != error && 280 != error)
        {
            Logger.log("CheckFile.java", 0, 40,
                    "ModuleUpdate", "load local config file failed. filepath:"
                            + localConfig.getInfo().getRootDir() + " erro:" + error);
        } else
        {
            try
            {
                // The thread starts before the worker, so an InterruptedException from the thread
                // leaves the worker unstarted and returns 12288.
                updateThread.start();
                updateWorker.start();
            } catch (InterruptedException e)
            {
                error = 12288;
                e.printStackTrace();
                Logger.log("CheckFile.java", 0, 40,
                        "ModuleUpdate", "thread start failed, erro:" + error);
            } catch (Throwable e)
            {
                // 其他异常忽略
            } finally
            {
                // Set in finally, so even a failed start marks the updater initialized and blocks
                // later calls.
                initialized = true;
            }
        }
        return error;
    }

    /**
     * fileDesc.dat文件加载、解析，增加配置文件信息
     */
    private int loadLocalConfig(String path)
    {
        int error = 0;
        File configFile = null;

        // The name is appended directly, so the root dir must end with a separator.
        String filePath = path + "fileDesc.dat";
        configFile = new File(filePath);

        // 判断本地是否有配置文件
        if (configFile.isFile() && configFile.exists())
        {
            // A failed load is retried once before the file is treated as damaged.
            error = localConfig.loadFile(filePath);
            if (0 != error)
            {
                error = localConfig.loadFile(filePath);
            }
            if (0 == error)
            {
                // A file that loads but fails validate is emptied and deleted, and the validate
                // code is returned with configValid false.
                error = localConfig.validate();
                if (0 == error)
                {
                    configValid = true;
                } else
                {
                    // 配置文件损坏, 删除本地配置文件
                    try
                    {
                        // clearConfigFile resets the in-memory config before truncating the file,
                        // so stale records are dropped even if the delete below fails.
                        clearConfigFile(configFile);
                        if (!configFile.delete())
                        {
                            Logger.log("CheckFile.java", 0,
                                    40, "ModuleUpdate", "配置文件删除失败");
                        }
                    } catch (Exception e)
                    {
                        // Only an exception here turns the result into 271, since clearConfigFile
                        // catches its own write errors.
                        error = 271;
                        return error;
                    }
                    Logger.log("CheckFile.java", 0, 40,
                            "ModuleUpdate", "配置文件信息不配置,ret: " + error + " path:" + path);
                    configValid = false;
                }
            } else
            {
                // 配置文件损坏, 删除本地配置文件
                try
                {
                    clearConfigFile(configFile);
                    if (!configFile.delete())
                    {
                        Logger.log("CheckFile.java", 0,
                                40, "ModuleUpdate", "配置文件删除失败");
                    }
                } catch (Exception e)
                {
                    error = 271;
                    return error;
                }
                configValid = false;
            }
        } else
        {
            Logger.log("CheckFile.java", 0, 40, "ModuleUpdate",
                    "config file not exist, path:" + path);
            // 280 marks a missing file; initialize treats it as non-fatal.
            error = 280;
        }

        return error;
    }

    /**
     * 校验模块记录，版本不同时重命名本地模块文件夹，并将模块加入更新队列
     */
    public int renameModule(String moduleName, String version, String[] files)
    {
        int error = 0;
        int i = 0;
        String moduleDirName = null;
        String oldVersion = null;
        String oldFilePath = null;
        String newFilePath = null;
        File newDir = null;
        File oldDir = null;

        // One lock covers checking the record, re-adding it and enqueueing, so concurrent calls
        // cannot interleave their changes to localConfig and moduleQueue.
        lock.lock();
        try
        {
        // 先判断配置文件是否存在，再操作该配置文件
        if (configValid)
        {
            if (localConfig.getModuleInfo() == null)
            {
                error = 287;
            } else
            {
                Map<String, LocalInfoRecord> records = localConfig.getModuleInfo().getRecords();
                if (records.size() <= 0)
                {
                    error = 267;
                } else
                {
                    // Codes in this chain: 287 for no module info, 267 for no records, 283 for an
                    // unknown module, and 281 when files is null or empty, when a listed file is
                    // absent from the record, or when the old folder is missing.
                    LocalInfoRecord record = records.get(moduleName);
                    if (record == null)
                    {
                        error = 283;
                    } else
                    {
                        Map<String, LocalFileInfo> fileMap = record.getFiles();
                        if (files == null)
                        {
                            error = 281;
                        } else
                        {
                            // Every requested name must already appear in the stored record; the
                            // first missing one sets 281 and stops the scan.
                            if (files.length > 0)
                            {
                                for (i = 0; i < files.length; i++)
                                {
                                    if (fileMap.get(files[i]) == null)
                                    {
                                        error = 281;
                                        break;
                                    }
                                }
                                // String.replace swaps every occurrence of the old version text in
                                // the folder name. For example, "player_1.0" at version 1.0
                                // becomes "player_1.1" for version 1.1.
                                if (error == 0 && !version.equals(record.getVersion()))
                                {
                                    // 如果文件夹存在
                                    moduleDirName = record.getDirName().replace(record.getVersion(),
                                            version);
                                    oldVersion = record.getVersion();
                                    oldFilePath = localConfig.getInfo().getRootDir()
                                            + record.getDirName();
                                    newFilePath = localConfig.getInfo().getRootDir()
                                            + moduleDirName;

                                    oldDir = new File(oldFilePath);
                                    if (oldDir.isDirectory())
                                    {
                                        // 直接改文件夹名称
                                        newDir = new File(newFilePath);
                                        oldDir.renameTo(newDir);
                                        // The record and each listed file's version are updated in
                                        // memory, then fileDesc.dat is rewritten, with one retry
                                        // if the write fails.
                                        record.setDirName(moduleDirName);
                                        record.setVersion(version);
                                        for (i = 0; i < files.length; i++)
                                        {
                                            LocalFileInfo localFileInfo = fileMap.get(files[i]);
                                            if (localFileInfo != null)
                                            {
                                                localFileInfo.setVersion(version);
                                            }
                                        }
                                        Logger.log("CheckFile.java", 0,
                                                40, "ModuleUpdate", "模块名："
                                                        + record.getModuleName() + "； 错误版本号："
                                                        + oldVersion + "； 新版本号："
                                                        + record.getVersion());
                                        error = localConfig.writeFile(localConfig.getInfo().getRootDir()
                                                    + "fileDesc.dat");
                                        if (error != 0)
                                        {
                                            error = localConfig.writeFile(localConfig.getInfo().getRootDir()
                                                        + "fileDesc.dat");
                                        }
                                        Dispatcher.getInstance().report(285, 2, 1, 0, oldVersion, record.getVersion(), record.getModuleName(), 0);
                                    } else
                                    {
                                        error = 281;
                                    }
                                }
                            } else
                            {
                                error = 281;
                            }
                        }
                    }
                }
            }

            // Dropping the record on 281 lets addModuleRecord below rebuild it from the caller's
            // file list.
            if (281 == error)
            {
                localConfig.getModuleInfo().getRecords().remove(moduleName);
            }

            // 283 and 281 fall through to re-record and enqueue the module. 287, 267 and
            // write-failure codes return early without enqueueing.
            if (0 != error
                    && 283 != error
                    && 281 != error)
            {
                // Returning here still releases lock through the finally block, and the update
                // thread is not woken.
                return error;
            }
        }

        // 添加模块记录并加入更新队列
        addModuleRecord(moduleName, version, files == null ? new String[0] : files);
        enqueueModule(moduleName, version);

        } finally
        {
            lock.unlock();
        }

        // The wake-up runs after lock is released and takes only updateThread.lock, so this method
        // never holds both locks at once.
        long beginTime = System.currentTimeMillis();
        Logger.log("CheckFile.java", 0, 40, "ModuleUpdate", "开始时间："
                + beginTime);
        try
        {
            updateThread.lock.lock();
            // busy remains true only when the thread was not waiting. When it was waiting, busy is
            // cleared and the thread is notified.
            busy = true;
            if (updateThread.waiting)
            {
                Logger.log("CheckFile.java", 0, 40, "ModuleUpdate",
                        "cgi线程为wait状态，唤醒线程");
                busy = false;
                // notify requires holding the monitor, so waiting is reset and the notify call is
                // made together inside it.
                synchronized (updateThread.monitor)
                {
                    updateThread.waiting = false;
                    updateThread.monitor.notify();
                }
            }
        } catch (Exception e1)
        {
        } finally
        {
            updateThread.lock.unlock();
        }

        Logger.log("CheckFile.java", 0, 40, "ModuleUpdate",
                "耗时时间：" + (System.currentTimeMillis() - beginTime));

        // Returns the check result from above. A module seen for the first time returns 283 even
        // though it has been enqueued.
        return error;
    }

    /**
     * 添加更新模块的记录
     */
    private int addModuleRecord(final String moduleName, final String version, final String[] files)
    {
        // Builds a type 1 record with status 0 and available false, holding one LocalFileInfo per
        // name. Duplicate names collapse into one map entry, while fileCount keeps the array
        // length; for example, ["a.so","a.so"] gives a count of 2 and one entry.
        int error = 0;
        Map<String, LocalFileInfo> map = null;
        LocalInfoRecord moduleRecord = new LocalInfoRecord();
        LocalFileInfo localFileInfo = null;

        moduleRecord.setModuleName(moduleName);
        moduleRecord.setVersion(version);
        moduleRecord.setStatus(0);
        moduleRecord.setAvailable(false);
        moduleRecord.setType(1);
        moduleRecord.setFileCount(files.length);

        if (moduleRecord.getType() == 1)
        {
            map = new HashMap<String, LocalFileInfo>();
            for (int i = 0; i < files.length; i++)
            {
                localFileInfo = new LocalFileInfo();
                localFileInfo.setFileName(files[i]);
                localFileInfo.setVersion(version);
                map.put(files[i], localFileInfo);
            }
            moduleRecord.setFiles(map);
        }
        // put replaces any record already stored for this module.
        localConfig.getRecordMap().put(moduleName, moduleRecord);
        return error;
    }

    /**
     * 将模块加入更新队列，已在队列中则忽略
     */
    private void enqueueModule(final String moduleName, final String version)
    {
        // Linear scan by name. A module already queued keeps its queued version even if this call
        // brings a newer one.
        for (int i = 0; i < moduleQueue.getItems().size(); i++)
        {
            if (moduleName.equals(((QueueItem) moduleQueue.getItems().get(i)).getModuleName()))
            {
                Logger.log("CheckFile.java", 0, 40,
                        "ModuleUpdate", "模块名已存在队列中，忽略 " + moduleName);
                return;
            }
        }
        QueueItem queueItem = new QueueItem();
        queueItem.setModuleName(moduleName);
        queueItem.setVersion(version);
        moduleQueue.add(queueItem);
    }

    /**
     * 获取指定模块名下的所有文件所在的文件夹绝对路径 每个文件的实际绝对路径 = 页面目录绝对路径 + "/" + 文件名
     * 
     * @param moduleName  要获取的模块名
     * @param files  该模块应该有的文件名数组
     * @return  返回的模块对应的文件夹绝对路径，没有返回空字符串
     */
    public String getModuleDirPath(String moduleName, List<String> files)
    {
        int i = 0;

        if (TextUtils.isEmpty(moduleName) || files == null || files.size() <= 0)
        {
            return "";
        }

        // 先判断配置文件是否存在，再操作该配置文件
        if (0 != localConfig.validate())
        {
            return "";
        }

        Map<String, LocalInfoRecord> records = localConfig.getModuleInfo().getRecords();
        if (records == null || records.size() <= 0)
        {
            return "";
        }
        LocalInfoRecord record = records.get(moduleName);
        if (record == null || !record.isAvailable())
        {
            return "";
        }

        String moduleDirPath = localConfig.getInfo().getRootDir() + record.getDirName();
        File moduleDir = new File(moduleDirPath);

        if (!moduleDir.isDirectory() || !moduleDir.exists())
        {
            return "";
        }

        // Every listed file must exist as a regular file, and the first miss returns "". The
        // separator check avoids a doubled slash, e.g. "/data/m/player_1" + "/" + "a.so".
        for (i = 0; i < files.size(); i++)
        {
            File modulefile = null;
            if (!moduleDirPath.endsWith(File.separator))
            {
                modulefile = new File(moduleDirPath + File.separator + (String) files.get(i));
            } else
            {
                modulefile = new File(moduleDirPath + (String) files.get(i));
            }
            if (!modulefile.exists())
            {
                return "";
            }
            if (!modulefile.isFile())
            {
                return "";
            }
        }
        return moduleDirPath;
    }

    /**
     * 模块调用时候获取调用某个具体文件的绝对路径 getModuleFilePath:() <br/>
     * 
     * @param moduleName
     *            要获取的模块名
     * @param fileName
     *            要获取模块下的文件名
     * @return 传入的模块名有效 模块对应的文件存在，则返回该文件的绝对路径，否则返回空字符串
     */
    public String getModuleFilePath(String moduleName, String fileName)
    {
        // Applies the same checks as getModuleDirPath to a single file and returns that file's
        // full path instead of the folder.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(fileName))
        {
            return "";
        }

        // 先判断配置文件是否存在，再操作该配置文件
        if (0 != localConfig.validate())
        {
            return "";
        }

        LocalInfoRecord record = localConfig.getModuleInfo().getRecords().get(moduleName);
        if (record == null)
        {
            return "";
        }
        if (!record.isAvailable())
        {
            return "";
        }
        String moduleDirPath = localConfig.getInfo().getRootDir() + record.getDirName();
        File modulefile = null;
        File moduleDir = new File(moduleDirPath);

        if (!moduleDir.isDirectory() || !moduleDir.exists())
        {
            return "";
        }
        if (!moduleDirPath.endsWith(File.separator))
        {
            moduleDirPath = moduleDirPath + File.separator + fileName;
        } else
        {
            moduleDirPath = moduleDirPath + fileName;
        }
        modulefile = new File(moduleDirPath);
        if (!modulefile.exists())
        {
            return "";
        }

        if (!modulefile.isFile())
        {
            return "";
        }
        return moduleDirPath;
    }

    /**
     * 设置本地模块文件夹路径 setLocalPath:() <br/>
     * 
     * @param localPath
     */
    public void setLocalPath(String localPath)
    {
        localConfig.setLocalPath(localPath);
    }

    // setter and getter
    public boolean isBusy()
    {
        return busy;
    }

    public void setBusy(boolean busy)
    {
        this.busy = busy;
    }

    public LocalConfig getLocalConfig()
    {
        return localConfig;
    }

    /**
     * Resets the in-memory config first, so records are cleared even when the truncating write
     * throws. In that case it returns false.
     */
    private boolean clearConfigFile(File configFile)
    {
        boolean flag = true;
        localConfig.reset();
        try
        {
            FileWriter fileWriter = new FileWriter(configFile);
            fileWriter.write("");
            fileWriter.close();
        } catch (Throwable throwable)
        {
            throwable.printStackTrace();
            flag = false;
        }
        return flag;
    }

}
