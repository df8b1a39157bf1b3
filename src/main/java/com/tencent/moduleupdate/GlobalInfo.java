/*
 * Gathers the update module's constants: size and time limits, the config file name, service and
 * report types, report steps and the short result codes returned by CheckFile and its helpers.
 * Result codes fall into bands by value: 0 to 3 general, 257 to 298 config, file, module and
 * library errors, 512 and 513 request errors, 4097 to 4112 HTTP errors, 4352 to 4355 HTTP client
 * exceptions, and 0x3000, 0x4001, 0x4002, 0x5000 and 0x7000 onward for thread, task, statistics
 * and unzip results.
 */
package com.tencent.moduleupdate;

/**
 * 全局变量类
 *
 */
public class GlobalInfo {
    
    public static final int g_ModuleMaxSaveTime = 5; // 模块的最大保存日期
    public static final String g_UpdateModuleVersion = "1.1.0.13"; // 模块更新sdk版本号
    /**
     * 1024 * 10 = 10240 bytes.
     */
    public static final int BUF_SIZE = 1024 * 10;
    /**
     * 1024 * 1024 * 4 = 4194304 bytes.
     */
    public static final int g_MaxFileOPSize = 1024 * 1024 * 4;
    /**
     * 128 * 1 = 128 modules.
     */
    public static final int g_MaxModuleSize = 128 * 1; // 最多升级多少个模块(文件)
    public static final int g_HttpDefaultPort = 80;
    public static final String g_jsonTag = "QZOutputJson=";
    /**
     * Appended directly to the file storage path by CheckFile, so that path must end with a
     * separator.
     */
    public static final String g_ConfigFileName = "fileDesc.dat"; // 升级信息描述配置文件
    
    public static final int eServiceType_NoCGI = 0; // 不需要CGI
    /**
     * AddFileDescInfo stamps this value as the file type of every new record and then tests for
     * it.
     */
    public static final int eServiceType_Success = 1;
    public static final int eServiceType_Timeout = 2;
    public static final int eServiceType_DataError = 3;
    
    
    public static final int eReportType_ServerInfo = 1; // 服务器ip信息 上报
    public static final int eReportType_UpdateModuleInfo = 2; // 模块更新完毕 上报
    
    public static final int eReportStep_Init = 1; // 更新初始化 模块上报
    public static final int eReportStep_ReadConfigFile = 2; // 读配置文件 模块上报
    public static final int eReportStep_LoadLibrary = 3; // 加载so文件 模块上报
    public static final int eReportStep_GetCGI1 = 4; // 获取模块下载URL CGI 上报
    public static final int eReportStep_DownloadFile = 5; // 下载zip文件
    public static final int eReportStep_CheckFile = 6; 
    public static final int eReportStep_UnzipFile = 7; 
    public static final int eReportStep_WriteConfigFile = 8; 

    /**
     * Codes are shorts; CheckFile widens them to int when comparing and returning them.
     */
    public static final short eResult_Success = 0; // 成功
    public static final short eResult_UnkownError = 1; // 未知错误
    public static final short eResult_InvalidParam = 2; // 无效参数
    public static final short eResult_MallocSpaceFailed = 3; // 分配空间错误
    public static final short eResult_ReadConfigFileFailed = 262; // 读配置文件失败
    public static final short eResult_ConfigFilePathInvalid = 263; // 配置文件路径无效
    public static final short eResult_ReadStreamFailed = 264; // 读取流失败
    public static final short eResult_ConfigFileNotFound = 265; // 未找到配置文件
    public static final short eResult_FileIOCloseFailed = 266; // 文件IO关闭失败
    public static final short eResult_ConfigFileDataInvalid = 267; // 配置文件数据无效
    public static final short eResult_ReadConfigFileUnknowError = 268; // 读配置文件未知失败
    public static final short eResult_LocalInfoInfoInvalid = 269; // 本地信息无效
    public static final short eResult_InvalidURLAddress = 270; // 无效的URL地址
    public static final short eResult_FileDeleteFailed = 271; // 文件删除失败
    public static final short eResult_DirDeleteFailed = 272; // 目录删除失败
    public static final short eResult_CreateDirFailed = 273; 	// 新建文件夹失败
    public static final short eResult_FileDirNotExist = 274;   // 文件或文件夹不存在
    public static final short eResult_JSONParseFailed = 275; // JSON读取失败
    public static final short eResult_ReadFileFailed = 276;          //读取file文件失败
    public static final short eResult_WriteDownloadFileFailed = 277;  // 文件下载写磁盘失败
    public static final short eResult_CreateFileFailed = 278; 	     //新建文件失败
    public static final short eResult_FileCheckFailed = 279; // 文件校验失败
    /**
     * InitUpdateModule treats this code as non-fatal and still starts the threads.
     */
    public static final short eResult_ConfigFileIsnotExist = 280; //配置文件不存在
    /**
     * CheckModuleIsUpdate treats this code as queue-worthy and also drops the module's stale
     * record.
     */
    public static final short eResult_FileNotExist = 281; //文件不存在
    public static final short eResult_FileNotInModule = 282; 
    /**
     * CheckModuleIsUpdate queues a module for download on this code.
     */
    public static final short eResult_ModuleNotExist = 283; 
    public static final short eResult_WriteConfigFileFailed = 284; 
    public static final short eResult_ModuleVersionError = 285; 
    public static final short eResult_JSONInValid = 286;
    public static final short eResult_ConfigInfoInvalid = 287; 
    public static final short eResult_AppVersionError = 288;
    public static final short eResult_AppBuildError = 289; 
    public static final short eResult_SDKVersionError = 290; 
    public static final short eResult_ModuleUpdateVersionError = 291; 
    public static final short eResult_LoadLibraryFailedNoUpdate = 292; 
    public static final short eResult_LoadLibraryInvalidParam = 293; 
    public static final short eResult_LoadLibraryFailed = 294;
    public static final short eResult_LoadLibraryFailedUpdate = 295;
    public static final short eResult_LoadLibraryFailedAll = 296;
    public static final short eResult_LoadLibraryFailedNotFoundUpdate = 297;
    public static final short eResult_LoadLibraryFailedNotFoundUpdateAndAll = 298;
    
    public static final short eResult_getInputStreamFailed = 4112;
    public static final short eResult_HttpReturnCode302 = 4101; // 返回码重定向
    public static final short eResult_HttpReturnCodeRange300 = 4102; //返回码其他300
    public static final short eResult_HttpReturnCode404 = 4103; // Http返回码404
    public static final short eResult_HttpReturnCodeRange400 = 4104; 
    public static final short eResult_HttpReturnCodeRange500 = 4105;
    public static final short eResult_ConnectServerFailed = 4097;  // 连接服务器失败
    public static final short eResult_CreateSocketFailed = 4098; // 创建socket失败
    
    public static final short eResult_HttpClientProtocolException = 4352;
    public static final short eResult_HttpClientParseException = 4353;
    public static final short eResult_HttpClientIOException = 4354;
    public static final short eResult_HttpClientUnknowException = 4355;
    
    /**
     * The casts do not change the value: the largest hex code here, 0x7005 = 28677, is below the
     * short maximum of 32767.
     */
    public static final short eResult_TaskDownloadSuccess = (short) (0x4002); // 下载模块成功
    public static final short eResult_HaveNewDownloadTask = (short) (0x4001); // 已有新模块升级任务
    public static final short eResult_UnzipOpenFileFailed = (short) (0x7000); // 解压打开文件失败
    
    public static final short eResult_UnzipWriteCurFileFailed = (short) (0x7005);

    /**
     * Computed in int arithmetic as 432000000 ms before widening to long; a factor giving more
     * than 2147483647, such as 25 days (2160000000), would overflow unless one operand were a
     * long.
     */
    public static final long MaxSaveTime = 1000 * 60 * 60 * 24 * 5; // 过期文件删除，5天
    /**
     * 1000 ms.
     */
    public static final long WaitTime = 1000*1; // 下次获取CGI等待时间，1秒钟
    public static final int CGIRequestTimes = 3;

    public static final short eResult_StatisticModuleVersion = (short) (0x5000); // 报告自动更新过的模块版本信息
    public static final short eResult_GetUpdateInfoUnknowError = 512; // 获取升级信息 未知错误
    public static final short eResult_InitSystemConfigParamInvalid = 257; // 初始化系统配置参数无效
    public static final short eResult_GetLocalModulePathParamInvalid = 258; // 获取本地模块路径参数无效
    public static final short eResult_ParamInvalid = 259; // 参数无效
    public static final short eResult_SendAndRecvUnknowError = 513; // CGI请求未知错误

    /**
     * 0x3000 = 12288, the value InitUpdateModule returns when thread start is interrupted.
     */
    public static final short eResult_CreateThreadFailed = (short) (0x3000);

    /**
     * Same text as the tag literal CheckFile passes to LogUtil.printTag.
     */
    public static final String TAG = "ModuleUpdate";
}
