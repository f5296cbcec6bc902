/*
 * Serves the phone's HTTP API and web assets from one servlet. doGet sets UTF-8 encoding,
 * permissive cross-origin headers and a Server header on every response, then hands off to
 * dispatch, which branches on the request method. OPTIONS gets a bare 200, and a POST to "/" is
 * routed by its "Key" parameter to the auth, media, file, contact, message and screenshot
 * handlers. Other methods are routed by path to static assets, screenshots, the app package or a
 * file download. Exceptions from any handler are logged and swallowed, so a failing handler leaves
 * whatever it had already written.
 */
package com.pelnemex.airmore.iJetty.server2;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.airmore.iJetty.handler.ApiRoutes;
import com.pelnemex.airmore.iJetty.handler.AssetHandler;
import com.pelnemex.airmore.iJetty.handler.AuthRequests;
import com.pelnemex.airmore.iJetty.handler.PhoneApiHandler;
import com.pelnemex.airmore.iJetty.handler.ScreenShotHandler;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpApiServlet extends BaseServlet {

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Request encoding is set before any parameter is read, so form values such as Key decode
        // as UTF-8.
        request.setCharacterEncoding("UTF-8");
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html;charset=UTF-8");

        // These headers are set before dispatch so they also appear on the empty OPTIONS reply,
        // which lets a browser page from another origin pass its preflight check.
        response.setHeader("Access-Control-Allow-Origin", "*");
        response.setHeader("Access-Control-Allow-Methods", "POST,GET,OPTIONS");
        response.setHeader("Access-Control-Allow-Credentials", "true");
        response.setHeader("Access-Control-Allow-Headers",
                "Accept, Content-Type, Content-Range, Content-Disposition, Content-Description");

        response.setHeader("Server", "airmore 1.0");

        // No error status or body is written when dispatch throws; only the method and paths are
        // logged along with the exception.
        try {
            dispatch(request, response);
        } catch (Exception e) {
            String key = request.getParameter("Key");
            Logger.error("method:" + request.getMethod() + ", pathInfo:" + request.getPathInfo() + ", servletPath:" + request.getServletPath());
            Logger.logException(e, "request exception");
        }


    }


    /**
     * Branches on the method the request reports rather than assuming GET. When nothing matches,
     * for example a POST to a path other than "/" or an unknown Key, no handler runs and the
     * response carries only the headers set in doGet.
     */
    private void dispatch(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        final String method = request.getMethod();
        // pathInfo is null when the request path matches the servlet path exactly; a non-POST
        // request of that kind reaches no handler.
        final String pathInfo = request.getPathInfo();
        final String servletPath = request.getServletPath();
        // Preflight request: status 200 is enough because doGet already added the CORS headers.
        if ("OPTIONS".equals(method)) {
            response.setStatus(HttpServletResponse.SC_OK);
        } else {

            // Key is read for every non-OPTIONS request but consulted only on the POST branch.
            String key = request.getParameter("Key");
            if ("POST".equals(method)) {
                // POST requests are served only at the root path; the Key parameter alone selects
                // the operation, checked in order with the first match winning.
                if ("/".equals(pathInfo)) {
                    // Connection and authorization keys go to AuthRequests; the device, media,
                    // file and app keys that follow go to ApiRoutes.
                    if ("WebQueryOnlineDevice".equals(key)) { // 查询是否有设备上线
                        AuthRequests.queryOnlineDevices(request, response);
                    } else if ("PhoneCheckAuthorization".equals(key)) { // 判断连接状态
                        AuthRequests.checkStatus(request, response);
                    } else if ("PhoneRequestAuthorization".equals(key)) {
                        AuthRequests.requestAuthorization(request, response);
                    } else if ("PhoneDisconnect".equals(key)) {// 断开连接
                        AuthRequests.notifyWifiChange(request, response);
                    } else if ("PhoneGetDeviceInfo".equals(key)) {        // 手机设备信息
                        ApiRoutes.getDeviceDetail(request, response);
                    } else if ("PhoneRefreshScreen".equals(key)) { // 手机刷新截屏
                        ApiRoutes.getScreenshot(request, response);
                    } else if ("MusicGetAlbum".equals(key)) {       // 音乐专辑
                        ApiRoutes.getMusicAlbums(request, response);
                    } else if ("MusicGetList".equals(key)) {        // 是音乐文件
                        ApiRoutes.getMusicSongs(request, response);
                    } else if ("MusicImport".equals(key)) {         // 导入音乐文件
                        ApiRoutes.uploadMusic(request, response);
                    } else if ("MusicDeleteMul".equals(key)) {      // 删除音乐
                        ApiRoutes.deleteMusic(request, response);
                    } else if ("RingtoneGetList".equals(key)) {
                        ApiRoutes.getAllMusicSongs(request, response);
                    } else if ("RingtoneSet".equals(key)) {         // 设置铃声
                        ApiRoutes.setSystemSound(request, response);
                    } else if ("RingtoneImport".equals(key)) {      // 添加铃声
                        ApiRoutes.uploadAudio(request, response);
                    } else if ("RingtoneDeleteMul".equals(key)) {
                        ApiRoutes.deleteAudio(request, response);
                    } else if ("PhotoGetAlbum".equals(key)) {       // 照片专辑
                        ApiRoutes.getPhotoAlbums(request, response);
                    } else if ("PhotoGetList".equals(key)) {        // 是照片文件
                        ApiRoutes.getPhotoList(request, response);
                    } else if ("PhoneSetWallpaper".equals(key)) {   // 设置壁纸
                        ApiRoutes.setWallpaper(request, response);
                    } else if ("PhotoImport".equals(key)) {         // 导入照片
                        ApiRoutes.uploadPhoto(request, response);
                    } else if ("PhotoDeleteMul".equals(key)) {      // 删除照片
                        ApiRoutes.deletePhoto(request, response);
                    } else if ("VideoGetAlbum".equals(key)) {       // 视频专辑
                        ApiRoutes.getVideoAlbums(request, response);
                    } else if ("VideoGetList".equals(key)) {        // 是视频文件
                        ApiRoutes.getVideoList(request, response);
                    } else if ("VideoImport".equals(key)) {         // 导入视频文件
                        ApiRoutes.uploadVideo(request, response);
                    } else if ("VideoDeleteMul".equals(key)) {      // 删除视频
                        ApiRoutes.deleteVideo(request, response);
                    } else if ("AppGetList".equals(key)) {       // 应用
                        ApiRoutes.getInstalledApps(request, response);
                    } else if ("AppInstall".equals(key)) {        // 导入
                        ApiRoutes.installApp(request, response);
                    } else if ("AppUninstall".equals(key)) {      // 卸载
                        ApiRoutes.uninstallApp(request, response);
                    } else if ("FileCreateDirectory".equals(key)) { // 创建文件夹
                        ApiRoutes.createDirectory(request, response);
                    } else if ("FileGetList".equals(key)) {      // 文件列表
                        ApiRoutes.getFileList(request, response);
                    } else if ("FileImport".equals(key)) {     // 导入文档
                        ApiRoutes.uploadFile(request, response);
                    } else if ("FileDelete".equals(key)) {      // 删除
                        ApiRoutes.deleteFiles(request, response);
                    } else if ("DocGetAlbum".equals(key)) {
                        ApiRoutes.getDocumentAlbums(request, response);
                    } else if ("DocGetList".equals(key)) {
                        ApiRoutes.getDocumentList(request, response);
                    } else if ("DocImport".equals(key)) {       // 导入文档文件
                        ApiRoutes.uploadDocument(request, response);
                    } else if ("DocDeleteMul".equals(key)) {    // 删除文档
                        // Shares ApiRoutes.deleteFiles with the FileDelete key above.
                        ApiRoutes.deleteFiles(request, response);
                    } else if ("FileZipExport".equals(key)) { // 压缩导出
                        ApiRoutes.exportZip(request, response);
                    } else if ("ContactGroupGetList".equals(key)) {
                        // Contact, call and message keys from here on go to PhoneApiHandler.
                        PhoneApiHandler.getDeviceInfo(request, response);
                    } else if ("ContactAddGroup".equals(key)) {
                        PhoneApiHandler.queryGroupsByName(request, response);
                    } else if ("ContactUpdateGroup".equals(key)) {
                        PhoneApiHandler.queryGroupByIdAndName(request, response);
                    } else if ("ContactDeleteGroup".equals(key)) {  // 删除分组
                        PhoneApiHandler.deleteGroups(request, response);
                    } else if ("ContactGetList".equals(key)) {      // 获取联系人列表
                        PhoneApiHandler.getContactSummary(request, response);
                    } else if ("ContactAdd".equals(key)) {          // 单个联系人添加操作
                        PhoneApiHandler.saveContacts(request, response);
                    } else if ("ContactUpdate".equals(key)) {     // 同上，联系人编辑
                        PhoneApiHandler.deleteContacts(request, response);
                    } else if ("ContactDeleteMul".equals(key)) { // 联系人删除操作
                        PhoneApiHandler.deleteRawContacts(request, response);
                    } else if ("CallMake".equals(key)) {    // 打电话指令
                        PhoneApiHandler.callPhone(request, response);
                    } else if ("MessageGetLatest".equals(key)) {    // 短信对话
                        PhoneApiHandler.getMessages(request, response);
                    } else if ("MessageGetList".equals(key)) {      // 会话短信
                        PhoneApiHandler.getMessageThread(request, response);
                    } else if ("MessageDeleteMul".equals(key)) {    // 删除信息
                        PhoneApiHandler.deleteMessages(request, response);
                    } else if ("MessageDeleteMulByThread".equals(key)) {
                        PhoneApiHandler.deleteThreads(request, response);
                    } else if ("MessageSend".equals(key)) {
                        PhoneApiHandler.sendSms(request, response);
                    } else if ("MessageAdd".equals(key)) {
                        PhoneApiHandler.sendTestSms(request, response);
                    } else if ("CallHistoryGetList".equals(key)) {
                        PhoneApiHandler.getStorageInfo(request, response);
                    } else if ("CallHistoryDeleteMul".equals(key)) {
                        PhoneApiHandler.ignoreRequest(request, response);
                    } else if ("MirrorScreenShot".equals(key)) { // 手机截屏
                        // The same screenshot handler is also reachable by a non-POST request to
                        // /MirrorScreenShot.
                        ScreenShotHandler.pickScreenShot(request, response);
                    }


                }
            } else if (pathInfo != null) {
                // assets
                Map params = request.getParameterMap();
                // Non-POST requests: the root path with no query or form parameters serves the web
                // page asset. A root request that carries parameters falls through every branch
                // below to the file check at the end.
                if ("/".equals(pathInfo) && (params == null || params.size() == 0)) {
                    AssetHandler.serveAsset(request, response);
                } else if (pathInfo.equals("/favicon.png")
                        || pathInfo.startsWith("/webbuild/")) {
                    // Beyond the root page, only favicon.png and paths under /webbuild/ are served
                    // as static assets.
                    AssetHandler.serveAsset(request, response);
                } else if (pathInfo.equals("/MirrorScreenShot")) {
                    ScreenShotHandler.pickScreenShot(request, response);
                } else if (pathInfo.equals("/app")) {
                    // Downloads the package of this app, identified by the running context's
                    // package name.
                    ApiRoutes.downloadApp(AppEnvironment.getContext().getPackageName(),response);
                } else {
                    // Any other path is taken as an absolute file system path, e.g. /sdcard/a.jpg.
                    // The download runs only if that file exists and can be read; otherwise the
                    // response is left empty.
                    File file = new File(pathInfo);
                    if(file.exists()&&file.canRead()){
                        ApiRoutes.download(request, response);
                    }
                }

            }
        }

    }

}
