/*
 * Stand-in for the pages of the /alrano web application that are not in the tree: login.jsp,
 * tm_new_task.lsw, process.lsw, tm_logout.lsw, optimizerdata/default, deploymentPackageDownload and
 * html/common/coach_designer.css. The real pages belong to the process server, which is not rebuilt;
 * these answer in the form the clients parse (an xmlData block inside an HTML comment), from what
 * they are sent.
 */
package com.alvilin.server.web;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebAppPagesServlet extends HttpServlet
{
    private static final long serialVersionUID = 1L;

    /** Tasks created through tm_new_task.lsw: id → the form fields sent. */
    private final Map<String, Map<String, String>> tasks = new ConcurrentHashMap<String, Map<String, String>>();
    private final AtomicLong nextTaskId = new AtomicLong(1);
    private final File packageDirectory;

    /** @param packageDirectory where deploymentPackageDownload finds &lt;processapp&gt;-&lt;snapshot&gt;.twx */
    public WebAppPagesServlet(File packageDirectory)
    {
        this.packageDirectory = packageDirectory;
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
        String page = req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo());
        resp.setCharacterEncoding("UTF-8");
        switch (page) {
            case "/login.jsp":
                resp.setContentType("text/html");
                resp.getWriter().print("<html><body><form method=\"post\" action=\"j_security_check\">"
                    + "<input name=\"j_username\"/><input type=\"password\" name=\"j_password\"/>"
                    + "<input type=\"submit\" name=\"submit\" value=\"Login\"/></form></body></html>");
                return;
            case "/tm_new_task.lsw":
                newTask(req, resp);
                return;
            case "/process.lsw":
                process(req, resp);
                return;
            case "/tm_logout.lsw":
                req.getSession().invalidate();
                xmlData(resp, "<loggedOut/>");
                return;
            case "/optimizerdata/default":
                optimizerData(req, resp);
                return;
            case "/deploymentPackageDownload":
                download(req, resp);
                return;
            case "/html/common/coach_designer.css":
                resp.setContentType("text/css");
                resp.getWriter().print("body { font-family: sans-serif; }\n");
                return;
            default:
                resp.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    private void newTask(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
        if (!"POST".equals(req.getMethod())) {
            resp.setContentType("text/html");
            resp.getWriter().print("<html><body>New task</body></html>");
            return;
        }
        String subject = req.getParameter("zSubject");
        if (req.getParameter("zProcess") == null || subject == null || subject.isEmpty()) {
            error(resp, "A task needs a subject and a process", "tm_new_task.lsw");
            return;
        }
        Map<String, String> task = new ConcurrentHashMap<String, String>();
        for (String name : new String[] {"zSubject", "zSendTo", "zNarrative", "zProcess", "zRootVersioningContext"}) {
            if (req.getParameter(name) != null) {
                task.put(name, req.getParameter(name));
            }
        }
        String id = String.valueOf(nextTaskId.getAndIncrement());
        tasks.put(id, task);
        xmlData(resp, "<taskCreationResults><idOfFirstTask>" + id + "</idOfFirstTask></taskCreationResults>");
    }

    private void process(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
        if ("5".equals(req.getParameter("zWorkflowState"))) {
            if (req.getParameter("zProcessRef") == null || req.getParameter("zBaseContext") == null) {
                error(resp, "No process to start", "process.lsw");
            } else {
                xmlData(resp, "<processStarted ref=\"" + escape(req.getParameter("zProcessRef")) + "\"/>");
            }
            return;
        }
        String taskId = req.getParameter("zTaskId");
        Map<String, String> task = taskId == null ? null : tasks.get(taskId);
        if (task == null) {
            error(resp, "No task with id " + taskId, "process.lsw");
            return;
        }
        StringBuilder xml = new StringBuilder("<task id=\"").append(escape(taskId)).append("\" state=\"")
            .append(escape(req.getParameter("zWorkflowState"))).append("\">");
        xml.append("<subject>").append(escape(task.get("zSubject"))).append("</subject>");
        xml.append("<process>").append(escape(task.get("zProcess"))).append("</process>");
        for (Map.Entry<String, String[]> p : req.getParameterMap().entrySet()) {
            if (!p.getKey().startsWith("z")) {
                xml.append("<param name=\"").append(escape(p.getKey())).append("\">").append(escape(p.getValue()[0]))
                    .append("</param>");
            }
        }
        xmlData(resp, xml.append("</task>").toString());
    }

    private void optimizerData(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
        String xml = req.getParameter("xml");
        if (xml == null) {
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "xml parameter missing");
            return;
        }
        resp.setContentType("text/xml");
        resp.getWriter().print("<optimizerData>" + xml + "</optimizerData>");
    }

    private void download(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
        String name = req.getParameter("processapp") + "-" + req.getParameter("snapshot") + ".twx";
        File file = new File(packageDirectory, name);
        if (name.contains("/") || name.contains("\\") || !file.isFile()) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No package " + name);
            return;
        }
        resp.setContentType("application/octet-stream");
        resp.setHeader("Content-Disposition", "attachment; filename=" + name);
        Files.copy(file.toPath(), resp.getOutputStream());
    }

    private static void xmlData(HttpServletResponse resp, String xml) throws IOException
    {
        resp.setContentType("text/html");
        PrintWriter out = resp.getWriter();
        out.print("<!--\n<tw:xmlData>" + xml + "</tw:xmlData>\n-->\n<html><body></body></html>");
    }

    private static void error(HttpServletResponse resp, String message, String where) throws IOException
    {
        xmlData(resp, "<error><message>" + escape(message) + "</message><stackTrace>at " + escape(where)
            + "</stackTrace></error>");
    }

    private static String escape(String s)
    {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
