/*
 * Drives on-device module updates: the constructor wires one LoadConfig and one ListInfo task
 * queue into UpdateRev and UpdateAssembly, so all of them share the same config and queue.
 * InitUpdateModule must run first; it stores paths and request settings in LoadConfig's LocalInfo,
 * loads the local config file and starts the assembly and receiving threads. CheckModuleIsUpdate
 * then checks a requested module against the loaded config, records it in LoadConfig's record map
 * and the task queue under lock, and wakes a waiting assembly thread. GetLocalModulePath and
 * GetLocalFilePath resolve finished modules to disk paths, and CloseUpdateModule writes the config
 * back.
 */
package com.tencent.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 模块检测
 *
 */
public class CheckFile {
    
    /**
     * Tag passed to every LogUtil.printTag call in this class.
     */
    private static final String FILENAME = "CheckFile.java";
    // 模块信息访问锁
    private Lock lock;
    // 是否初始化了
    private boolean isInit;
    // 加载配置信息
    private LoadConfig mLoadConfig;
    /**
     * Queue of ModuleInfo tasks, shared with UpdateRev and UpdateAssembly and added to only
     * through AddUpdateInfo.
     */
    private ListInfo mlistInfo;
    // 配置文件是否加载成功
    private boolean ismLoadConfig;
    /**
     * Receives the same LoadConfig and queue, and its ThreadProc is started second during init.
     */
    private UpdateRev mUpdateRev;
    /**
     * Also holds a reference back to this object, and owns the lock, isWait flag and monitor used
     * to wake its thread.
     */
    private UpdateAssembly mUpdateAssembly;
    // 上下文
    private Context mContext;
    // 是否添加了cgi任务
    private boolean isAddCGI;
    
    // 构造函数
    public CheckFile() {
        // LoadConfig and ListInfo must exist before UpdateRev and UpdateAssembly are built,
        // because both are handed these same instances.
        this.lock = new ReentrantLock();
        this.isInit = false;
        this.ismLoadConfig = false;
        this.isAddCGI = false;
        this.mLoadConfig = new LoadConfig();
        this.mlistInfo = new ListInfo();
        this.mUpdateRev = new UpdateRev(mLoadConfig, mlistInfo);
        ReportInfoFactory.getReportInfo().setLoadConfig(mLoadConfig);
        this.mUpdateAssembly = new UpdateAssembly(mUpdateRev, mLoadConfig,
                mlistInfo, this);
    }

    /*
     * 功能:更新模块初始化
     * 参数说明:fileStoragePathString：文件存储路径字符串
     * 参数说明:requestUrlString:请求url字符串
     * 参数说明:requestPort:请求的port
     * 参数说明:requestHostString:请求的主机字符串
     * 参数说明:serviceVersionString:服务路径字符串
     * 返回说明:0：成功，12288：线程启动失败，其他为加载本地配置文件的错误码
     */
    public int InitUpdateModule(String fileStoragePathString,
            String requestUrlString, int requestPort,
            String requestHostString, String serviceVersionString,
            Context context) {
        // Result is 0 on success, 280 when no config file exists yet (threads still start), 0x3000
        // (12288) when thread start is interrupted, or another load error code.
        int localFileReturn = 0;
        // A repeat call only logs and reports success, leaving the existing paths and threads
        // untouched.
        if (isInit) {
            LogUtil.printTag(FILENAME, 0, 40, "ModuleUpdate", "模块升级已经初始化，不能多次初始化");
            localFileReturn = GlobalInfo.eResult_Success;
        } else {
            // The context must be stored before SetLocalInfo runs, since that method reads
            // mContext for the app version.
            this.mContext = context;
            mLoadConfig.SetContext(mContext);
            mLoadConfig.getLocalInfo().setFileStoragePathString(
                    fileStoragePathString);
            mLoadConfig.getLocalInfo().setSrvPathString(serviceVersionString);
            mLoadConfig.getLocalInfo().setRequestURLString(requestUrlString);
            mLoadConfig.getLocalInfo().setRequestHostString(requestHostString);
            // The port is kept as a string, e.g. 80 becomes "80".
            mLoadConfig.getLocalInfo().setRequestPortsString(
                    Integer.toString(requestPort));
            // 初始化本地bean类的信息
            SetLocalInfo();
            // 文件存在性检查, 要加载本地文件信息
            localFileReturn = LocalConfigFile(mLoadConfig.getLocalInfo()
                    .getFileStoragePathString());
            // A missing config file (280) is treated like success, so a first run still starts the
            // threads but returns 280 to the caller. Any other error, such as 271, skips thread
            // start and leaves isInit false, so init can be called again.
            if (localFileReturn != GlobalInfo.eResult_Success
                    && localFileReturn != GlobalInfo.eResult_ConfigFileIsnotExist) {
                LogUtil.printTag(FILENAME, 0, 40, "ModuleUpdate",
                        "load local config file failed. filepath:"
                                + mLoadConfig.getLocalInfo()
                                        .getFileStoragePathString()
                                + " erro:"
                                + localFileReturn);
            } else {
                // The assembly thread starts before the receiving thread; if the first start
                // throws, the second is not attempted.
                try {
                    mUpdateAssembly.ThreadProc();
                    mUpdateRev.ThreadProc();
                } catch (InterruptedException e) {
                    // Interruption is reported as eResult_CreateThreadFailed (0x3000).
                    localFileReturn = GlobalInfo.eResult_CreateThreadFailed;
                    e.printStackTrace();
                    LogUtil.printTag(FILENAME, 0, 40, "ModuleUpdate",
                            "thread start failed, erro:" + localFileReturn);
                } catch (Throwable e) {
                    // 其他异常忽略，仍视为已初始化
                } finally {
                    // Runs whenever thread start was attempted, even after a failure, so later
                    // calls take the already-initialized path.
                    isInit = true;
                }
            }
        }
        return localFileReturn;
    }
    
    /**
     * 功能:加载本地配置信息
     * @returns：index 为返回错误码
     */
    private int LocalConfigFile(String path_) {
        // Returns 0 only when the file is read and CheckConfigFile accepts it; that is also the
        // only case that sets ismLoadConfig true.
        int index = 0;
        // Plain concatenation, so the storage path needs a trailing separator: "/data/mod/" gives
        // "/data/mod/fileDesc.dat".
        String filepath = path_ + GlobalInfo.g_ConfigFileName;
        File file2 = new File(filepath);
        // 加载配置
        if (file2.isFile() && file2.exists()) {
            // 系统启动或重启时更新模块信息
            index = mLoadConfig.ReadConfigFile(filepath);
            // 读取失败，再读一次防误读
            if (index != GlobalInfo.eResult_Success) {
                // One retry only; a second failure falls through to the delete branch.
                index = mLoadConfig.ReadConfigFile(filepath);
            }
            // 本地信息加载到配置文件类中
            if (index == 0) {
                // Content that reads but fails validation is deleted, and its validation error
                // code is returned.
                index = mLoadConfig.CheckConfigFile();
                if (index == 0) {
                    // 加载配置成功
                    ismLoadConfig = true;
                } else {
                    try {
                        // File.delete signals an ordinary failure by returning false, which is not
                        // consulted; only a thrown exception turns into eResult_FileDeleteFailed
                        // (271).
                        file2.delete();
                    } catch (Exception e) {
                        index = GlobalInfo.eResult_FileDeleteFailed;
                        return index;
                    }
                    LogUtil.printTag(FILENAME, 0, 40, "ModuleUpdate",
                            "配置文件信息不配置,ret: " + index + " path:" + path_);
                    // 加载配置失败
                    ismLoadConfig = false;
                }
                // 文件读挂
            } else {
                // 删除这个文件
                try {
                    // Same delete handling as above; the read error code is returned once the file
                    // is removed.
                    file2.delete();
                } catch (Exception e) {
                    index = GlobalInfo.eResult_FileDeleteFailed;
                    return index;
                }
                // 加载配置失败
                ismLoadConfig = false;
            }
        } else {
            LogUtil.printTag(FILENAME, 0, 40, "ModuleUpdate",
                    "config file not exist, path:" + path_);
            // ismLoadConfig stays false here, so CheckModuleIsUpdate queues every module without
            // comparing it against the config.
            index = GlobalInfo.eResult_ConfigFileIsnotExist;
        }
        return index;
    }
    
    /**
     * 功能:这个函数检测模块是否存在，并把模块加入下载队列下载更新
     * @param: moduleNameString 待检查的模块名
     * @param: userModuleVersionString 当前播放器所用模块版本号，一个版本的播放器只对应一个版本的模块，具有强制性
     * @param: fileNamesString 文件名
     * @returns: 0 为成功，其他为模块检测的错误码
     */
    public int CheckModuleIsUpdate(String moduleNameString,
            String userModuleVersionString,
            String[] fileNamesString) {
        // Result is 0, 281 or 283 when the module was queued, otherwise the CheckModule error,
        // returned before the wake-up step.
        int ret = 0;
        // lock serializes access to the loaded config maps and the task queue between callers.
        lock.lock();
        try {
        // 检查是否加载配置文件
        if (ismLoadConfig) {
            // 检查模块是否存在
            ret = CheckModule(moduleNameString, userModuleVersionString,
                    fileNamesString);
            // When a listed file is missing, the module's record is dropped from the loaded
            // description so it is fetched again.
            if (GlobalInfo.eResult_FileNotExist == ret) {
                mLoadConfig.getLocalConfigDesc().getModuleDescMap()
                        .remove(moduleNameString);
            }
            // A module that passes the check (0) is queued as well. Other codes, such as 267 when
            // the config holds no modules, return at once with nothing queued and the assembly
            // thread left asleep.
            if (ret == 0 || ret == GlobalInfo.eResult_ModuleNotExist
                    || GlobalInfo.eResult_FileNotExist == ret) {
                // 加入下载队列
                AddFileDescInfo(moduleNameString, userModuleVersionString,
                        fileNamesString == null ? new String[0] : fileNamesString);
                AddUpdateInfo(moduleNameString, userModuleVersionString);
            } else {
                // The finally block releases the lock on this early return as well.
                return ret;
            }
        } else {
            // The array is passed unchanged here, so callers must give a non-null array while no
            // config is loaded.
            AddFileDescInfo(moduleNameString, userModuleVersionString,
                    fileNamesString);
            AddUpdateInfo(moduleNameString, userModuleVersionString);
        }
        } finally {
            lock.unlock();
        }

        long curTime = System.currentTimeMillis();
        LogUtil.printTag(FILENAME, 0, 40, "ModuleUpdate", "开始时间："
                + curTime);
        // 添加cgi任务
        try {
            // Holding UpdateAssembly's lock while setting the flag keeps this step ordered with
            // whatever else uses that lock.
            mUpdateAssembly.lock.lock();
            isAddCGI = true;
            if (mUpdateAssembly.isWait) {
                LogUtil.printTag(FILENAME, 0, 40, "ModuleUpdate",
                        "cgi线程为wait状态，唤醒线程");
                // When the thread is waiting it is woken directly and the flag is cleared;
                // otherwise isAddCGI stays true and is readable through isAddCgi.
                isAddCGI = false;
                // notify must be called while holding the same monitor the thread waits on, or it
                // throws IllegalMonitorStateException.
                synchronized (mUpdateAssembly.mLockAssemblyThread) {
                    mUpdateAssembly.isWait = false;
                    mUpdateAssembly.mLockAssemblyThread.notify();
                }
            }

        } catch (Exception e) {
        } finally {
            mUpdateAssembly.lock.unlock();
        }
        long endTime = System.currentTimeMillis();
        LogUtil.printTag(FILENAME, 0, 40, "ModuleUpdate", "耗时时间："
                + (endTime - curTime));
        return ret;
    }
    
    /**
     * 功能:添加文件到更新队列
     * @returns：返回错误码
     */
    private int AddFileDescInfo(
            String moduleNameArr, String moduleVersionArr,
            String[] fileNameArr) {
        // Always returns 0.
        int ret = 0;
        // A new record replaces any existing entry for this module name in the record map, marked
        // unfinished with size 0.
        LocalInfoRecord mLocalInfoRecord = new LocalInfoRecord();
        mLocalInfoRecord.setModuleNameString(moduleNameArr);
        mLocalInfoRecord.setModuleVersionString(moduleVersionArr);
        // 模块大小
        mLocalInfoRecord.setModuleSize(0);
        // 是否更新结束
        mLocalInfoRecord.setIsUpdateOver(false);
        // 更新文件类型
        mLocalInfoRecord.setFileType(GlobalInfo.eServiceType_Success);
        // 文件数量
        mLocalInfoRecord.setFileNumber(fileNameArr.length);
        // 多个文件模式
        if (mLocalInfoRecord.getFileType() == GlobalInfo.eServiceType_Success) {
            // 多个文件模式
            Map<String, LocalFileInfo> hashMap = new HashMap<String, LocalFileInfo>();
            // 生成升级记录
            for (int i = 0; i < fileNameArr.length; i++) {
                // Every file gets the module's version; duplicate names collapse into one map
                // entry while the file count still uses the array length, so {"a.so","a.so"} gives
                // a count of 2 and one entry.
                LocalFileInfo mLocalFileInfo = new LocalFileInfo();
                mLocalFileInfo.setFileNamesString(fileNameArr[i]);
                // 版本号
                mLocalFileInfo.setFileVersionString(moduleVersionArr);
                hashMap.put(fileNameArr[i], mLocalFileInfo);
            }
            mLocalInfoRecord.setFileInfosMap(hashMap); // map集合
        }
        // Keyed by module name, so the latest request for a module wins.
        mLoadConfig.getLocalInfoRecordMap().put(moduleNameArr,
                mLocalInfoRecord);
        return ret;
    }
    
    /**
     * 功能: 添加更新任务
     * 参数说明: @param UpdateInfo String 模块名
     * 参数说明: @param String 模块版本
     * 输入: 模块名, 模块版本
     * 返回值:void
     */
    private void AddUpdateInfo(String moduleNameString,
            String versionString) {
        // 查询是否任务已加队
        for (int i = 0; i < mlistInfo.getModuleInfos().size(); i++) {
            // Linear scan by name. An already queued module is left as it is, so a request for
            // version 2.0 does not change a queued 1.0 task.
            if (moduleNameString.equals(mlistInfo.getModuleInfos()
                    .get(i).getModuleNameString())) {
                // 队列中存在任务，则不处理
                LogUtil.printTag(FILENAME, 0, 40, "ModuleUpdate",
                        "模块名已存在队列中，忽略 " + moduleNameString);
                return;
            }
        }
        // 添加任务
        ModuleInfo mModuleInfo = new ModuleInfo();
        // New tasks go to the end of the shared queue.
        mModuleInfo.setModuleNameString(moduleNameString);
        mModuleInfo.setModuleVersionString(versionString);
        mlistInfo.addModuleInfos(mModuleInfo);
    }
    
    /**
     * 功能:检测模块及其文件是否存在，若版本号与用户指定的不一致，则把模块目录改名到新版本并写配置文件，否则返回错误码
     * @param: moduleNameString:模块名字
     * @param: userModuleVersion:用户模块版本
     * @param: fileNameString:文件名
     * @return: 返回错误码
     */
    private int CheckModule(String moduleNameString,
            String userModuleVersion,
            String[] fileNameString) {
        // 0：成功，267:配置文件数据无效，281:文件不存在，283:模块不存在，287:配置信息无效，其他为写配置文件的结果
        int iRet = 0;
        // Set false only when a requested file is missing, which returns 281 right after the loop.
        boolean isRet = true;
        if (mLoadConfig.getLocalConfigDesc() == null) {
            // No loaded description at all gives 287.
            iRet = GlobalInfo.eResult_ConfigInfoInvalid;
        } else {
            Map<String, LocalInfoRecord> moduleDesc = mLoadConfig
                    .getLocalConfigDesc().getModuleDescMap();
            if (moduleDesc.size() <= 0) {
                // An empty module map gives 267, which makes CheckModuleIsUpdate return without
                // queuing.
                iRet = GlobalInfo.eResult_ConfigFileDataInvalid;
            } else {
                LocalInfoRecord myMap1 = moduleDesc.get(moduleNameString);
                if (myMap1 == null) {
                    // Module absent from the config gives 283, which the caller queues for
                    // download.
                    iRet = GlobalInfo.eResult_ModuleNotExist;
                } else {
                    // 模块从配置文件取文件信息
                    Map<String, LocalFileInfo> fileDesc = myMap1
                            .getFileInfosMap();
                    // 文件为空
                    if (fileNameString == null || fileNameString.length <= 0) {
                        // A null or empty file list gives 281.
                        iRet = GlobalInfo.eResult_FileNotExist;
                    } else {
                        // Every requested file must be listed in the module's record, and the
                        // first missing one stops the loop with 281.
                        for (String fileName : fileNameString) {
                            LocalFileInfo myMap2 = fileDesc.get((Object) fileName);
                            if (myMap2 == null) {
                                iRet = GlobalInfo.eResult_FileNotExist;
                                isRet = false;
                                break;
                            }
                        }
                        // Returns right away on a missing file, skipping the version alignment
                        // below.
                        if (!isRet)
                            return iRet;
                        // 检测两个模块版本号不一致时，以用户指定的模块名版本为准
                        if (!userModuleVersion.equals((Object) myMap1
                                .getModuleVersionString())) {
                            // 替换模块存储的相对路径中错误的版本号
                            String relativePathTemp = myMap1
                                    .getRelativePathString();
                            // Old version, used for the path rewrite, the log and the report.
                            String moduleVBefore = myMap1
                                    .getModuleVersionString();
                            // replace swaps every occurrence of the old version: "modA/1.0/" with
                            // 1.0 to 2.0 becomes "modA/2.0/".
                            relativePathTemp = relativePathTemp.replace(
                                    moduleVBefore, userModuleVersion);
                            // 合并成正确的模块存放路径
                            String moduleFileBefore = mLoadConfig
                                    .getLocalInfo()
                                    .getFileStoragePathString()
                                    + myMap1.getRelativePathString();
                            String moduleFileAfter = mLoadConfig
                                    .getLocalInfo()
                                    .getFileStoragePathString()
                                    + relativePathTemp;
                            // The directory named by the old relative path is renamed to the new
                            // one.
                            File fleTemp = new File(moduleFileBefore);
                            // If that directory is missing, 281 is returned and the record keeps
                            // its old version and path.
                            if (fleTemp.isDirectory()) {
                                fleTemp.renameTo(new File(moduleFileAfter));
                            } else {
                                iRet = GlobalInfo.eResult_FileNotExist;
                                return iRet;
                            }
                            // The record is updated to the new path and version after the rename.
                            myMap1.setRelativePathString(relativePathTemp);
                            myMap1.setModuleVersionString(userModuleVersion);
                            // 更新，设置模块文件的版本
                            for (String fileName : fileNameString) {
                                LocalFileInfo myMap2 = fileDesc
                                        .get((Object) fileName);
                                // Files not in the record are skipped; the loop above already
                                // returned 281 for those.
                                if (myMap2 != null) {
                                    myMap2.setFileVersionString(userModuleVersion);
                                }
                            }
                            // 版本号跟文件存储的不一致
                            LogUtil.printTag(FILENAME, 0, 40, "ModuleUpdate",
                                    "模块名：" + myMap1.getModuleNameString()
                                            + "； 错误版本号：" + moduleVBefore
                                            + "； 新版本号：" + myMap1.getModuleVersionString());
                            // 写配置文件
                            iRet = mLoadConfig.WriteConfigFile(mLoadConfig
                                    .getLocalInfo().getFileStoragePathString()
                                    + GlobalInfo.g_ConfigFileName);
                            // One retry of the config write; the write result becomes the return
                            // value, so 0 leads the caller to queue the module and a failure
                            // returns with nothing queued.
                            if (iRet != GlobalInfo.eResult_Success) {
                                iRet = mLoadConfig.WriteConfigFile(mLoadConfig
                                        .getLocalInfo()
                                        .getFileStoragePathString()
                                        + GlobalInfo.g_ConfigFileName);
                            }
                            // Always 0 when passed to the report as iM.
                            int iM = 0;
                            // Reports the mismatch as 285 under report type 2, carrying the old
                            // version, the new version and the module name.
                            ReportInfoFactory
                                    .getReportInfo()
                                    .Report(
                                            GlobalInfo.eResult_ModuleVersionError,
                                            GlobalInfo.eReportType_UpdateModuleInfo,
                                            1, iM, moduleVBefore,
                                            myMap1.getModuleVersionString(),
                                            myMap1.getModuleNameString(),
                                            (long) 0);
                        }
                    }
                }
            }
        }
        return iRet;
    }

    /**
     * 功能:获取本地模块的存储路径
     * @param: moduleNameString 模块名 fileNames 文件名列表
     * @return: 本地路径 
     */
    public String GetLocalModulePath(String moduleNameString,
            List<String> fileNames) {
        // Returns "" on any failure; a path is returned only when the module's update has
        // finished, its directory exists and every listed name is an existing regular file inside
        // it.
        String path = "";
        File fle = null;
        // 参数不合法
        if (TextUtils.isEmpty(moduleNameString) || fileNames == null
                || fileNames.size() <= 0) {
            // An empty module name or an empty or null file list ends here.
            path = "";
        }
        else if (mLoadConfig.getLocalConfigDesc() == null) {
            // 配置文件为空
            path = "";
        } else {
            // 配置文件不为空
            Map<String, LocalInfoRecord> moduleDesc = mLoadConfig
                    .getLocalConfigDesc().getModuleDescMap();
            // 配置文件为空
            if (moduleDesc.size() <= 0) {
                // No modules in the config means no path.
                path = "";
            } else {
                // 查找模块
                LocalInfoRecord myMap1 = moduleDesc.get(moduleNameString);
                // 模块为空或者参数错误
                if (myMap1 == null || moduleNameString == null
                        || fileNames == null || fileNames.size() <= 0) {
                    // 传递参数错误
                    path = "";
                }
                // 更新未结束
                else if (!myMap1.getIsUpdateOver()) {
                    // A module whose update has not finished yields no path even if its files are
                    // on disk.
                    path = "";
                } else {
                    // 存储绝对路径
                    path = mLoadConfig.getLocalInfo()
                            .getFileStoragePathString()
                            + myMap1.getRelativePathString();
                    // 检测文件合法性
                    fle = new File(path);
                    // The module's directory must exist and be a directory.
                    if (!fle.isDirectory() || !fle.exists()) {
                        // 目录不存在，或者为文件
                        path = "";
                    } else {
                        // 检查文件是否存在
                        boolean flagFile = true;
                        File fleTemp;
                        // Checks every listed file; the first failure clears the path and stops.
                        for (int i = 0; i < fileNames.size(); i++) {
                            // A separator is inserted only when missing, so "/sd/mod" and "lib.so"
                            // give "/sd/mod/lib.so".
                            if (!path.endsWith(File.separator)) {
                                fleTemp = new File(path + File.separator
                                        + fileNames.get(i));
                            } else {
                                fleTemp = new File(path + fileNames.get(i));
                            }
                            if (!fleTemp.exists()) {
                                flagFile = false;
                                // 文件不存在
                                path = "";
                                break;
                            } else {
                                // 不是普通文件
                                if (!fleTemp.isFile()) {
                                    flagFile = false;
                                    path = "";
                                    break;
                                }
                            }
                        }
                        // 有文件不存在
                        if (!flagFile) {
                            // On success the directory path is returned, not a file path, and it
                            // may lack a trailing separator.
                            path = "";
                        }

                    }
                }
            }
        }
        return path;
    }

    /**
     * 功能:获取本地模块中文件的路径
     * @param: moduleNameString 模块名, fileName 文件名
     * @return: 本地路径 
     */
    public String GetLocalFilePath(String moduleNameString, String fileName) {
        // Returns the full path of one file in a finished module, or "" when any check fails.
        String path = "";
        File fle = null;
        // 参数不合法
        if (TextUtils.isEmpty(moduleNameString) || TextUtils.isEmpty(fileName)) {
            // An empty module or file name gives "".
            path = "";
        } else if (mLoadConfig.getLocalConfigDesc() == null) {
            // 配置文件为空
            path = "";
        } else {
            // 配置文件不为空
            Map<String, LocalInfoRecord> moduleDesc = mLoadConfig
                    .getLocalConfigDesc().getModuleDescMap();
            // 查找模块
            LocalInfoRecord myMap1 = moduleDesc.get(moduleNameString);
            // 模块为空
            if (myMap1 == null) {
                // An empty module map also ends here, because get then returns null.
                path = "";
            }
            // 更新未结束
            else if (!myMap1.getIsUpdateOver()) {
                // Unfinished modules yield "", as in GetLocalModulePath.
                path = "";
            } else {
                // 存储绝对路径
                path = mLoadConfig.getLocalInfo().getFileStoragePathString()
                        + myMap1.getRelativePathString();
                // 检测文件合法性
                fle = new File(path);
                // The module's directory must exist before the file name is appended.
                if (!fle.isDirectory() || !fle.exists()) {
                    // 目录不存在，或者为文件
                    path = "";
                } else {
                    // Joins with one separator, so "/sd/mod/" and "cfg.json" give
                    // "/sd/mod/cfg.json".
                    if (!path.endsWith(File.separator)) {
                        path = path + File.separator + fileName;
                    } else {
                        path = path + fileName;
                    }
                    File fleTemp = new File(path);
                    // The joined path must exist and be a regular file; otherwise "" is returned.
                    if (!fleTemp.exists()) {
                        // 文件不存在
                        path = "";
                    } else {
                        // 不是普通文件
                        if (!fleTemp.isFile()) {
                            path = "";
                        }
                    }
                }
            }
        }
        return path;
    }

    /**
     * 功能:删除模块信息
     * @param: moduleNameString模块名
     * @return: void
     */
    public void DeleteModuleInfo(String moduleNameString) {
        // Hands the module name straight to LoadConfig.DeleteModuleInfo.
        mLoadConfig.DeleteModuleInfo(moduleNameString);
    }

    /** 是否使用移动网络 */
    public boolean SetUseNetWork(int network) {
        // Ignores network and always returns true.
        return true;
    }
    
    /** 关闭程序时保存配置文件  */
    public int CloseUpdateModule() {
        // The result of the write is not used; this method always returns 0.
        mLoadConfig.WriteConfigFile(mLoadConfig.getLocalInfo()
                .getFileStoragePathString() + GlobalInfo.g_ConfigFileName);
        return GlobalInfo.eResult_Success;
    }

    // get set
    public boolean isAddCgi() {
        // Set true when a module is queued while the assembly thread was not waiting; cleared when
        // that thread is woken directly.
        return isAddCGI;
    }
    public void setAddCGI(boolean isadd){
        isAddCGI = isadd;
    }
    public LoadConfig getLoadConfig() {
        return mLoadConfig;
    }
    public UpdateRev getmUpdateRev() {
        return mUpdateRev;
    }
    public UpdateAssembly getmUpdateAssembly() {
        return mUpdateAssembly;
    }

    /** 初始化本地信息  */
    private void SetLocalInfo() {
        LocalInfo mlocalInfo;
        // Reads the LocalInfo of the CheckFile held by SystemLoadFactory's system load, which is
        // this object's config only when that factory holds this instance.
        mlocalInfo = SystemLoadFactory.getSystemLoad().getCheckFile()
                .getLoadConfig()
                .getLocalInfo();
        if (mlocalInfo != null) {
            // app版本助手
            try {
                // Without a context the app version fields are left unset.
                if (null != mContext) {
                    // The version name is split by Utils into a version string and a build number;
                    // both the code and build fields get that same number.
                    String tempVersion = VcSystemInfo
                            .getAppVersionName(mContext);
                    mlocalInfo.setAppVersionNameString(Utils
                            .getAppVersion(tempVersion));
                    mlocalInfo.setAppVersionCodeString(String
                            .valueOf(Utils.getBuildNumber(tempVersion)));
                    mlocalInfo.setAppVersionBuildString(String
                            .valueOf(Utils.getBuildNumber(tempVersion)));
                    // Fixed SDK version string, set only when a context is present.
                    mlocalInfo.setSdkVersionString("V2.8.160.0303");
                }
            } catch (Throwable e2) {
                // Any Throwable while reading the version is logged and init carries on.
                LogUtil.printTag(FILENAME, 0, 40, "ModuleUpdate", "初始化本地信息失败："
                        + e2.toString());
            }
        }

    }

}
