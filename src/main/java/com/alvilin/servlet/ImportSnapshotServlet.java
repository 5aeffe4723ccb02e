package com.alvilin.servlet;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.servlet.ReadListener;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import com.alvilin.servlet.util.MultipartRequest;

/**
 * The snapshot upload servlet of the web application: POST analyses, imports or deploys an uploaded
 * package; GET with a file parameter downloads that import's results. A post deploys when it asks
 * so (deploy=true) or when it names the snapshot to deploy (a snapshot_id part), as the deploy
 * clients' posts do; a plain import.zip upload is imported.
 */
public class ImportSnapshotServlet extends HttpServlet
{
    private static final long serialVersionUID = 1L;

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        boolean deploy = Boolean.parseBoolean(request.getParameter("deploy"));
        byte[] body = request.getInputStream().readAllBytes();
        if (!deploy) {
            MultipartRequest parts = new MultipartRequest(new ByteArrayInputStream(body), request.getContentType(), body.length);
            deploy = parts.getParameter("snapshot_id") != null;
            for (String file : new String[] {"upload.zip", "import.zip"}) {
                if (parts.getFileData(file) != null) {
                    parts.getFileData(file).getFile().delete();
                }
            }
        }
        ImportSnapshotServletImpl.service(new ReadRequest(request, body), response, deploy);
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        ImportSnapshotServletImpl.getResults(request, response);
    }

    /** The request with its body, already read, to be read again. */
    private static class ReadRequest extends HttpServletRequestWrapper
    {
        private final ByteArrayInputStream body;

        ReadRequest(HttpServletRequest request, byte[] body)
        {
            super(request);
            this.body = new ByteArrayInputStream(body);
        }

        @Override
        public ServletInputStream getInputStream()
        {
            return new ServletInputStream() {
                @Override
                public int read()
                {
                    return body.read();
                }

                @Override
                public int read(byte[] b, int off, int len)
                {
                    return body.read(b, off, len);
                }

                @Override
                public boolean isFinished()
                {
                    return body.available() == 0;
                }

                @Override
                public boolean isReady()
                {
                    return true;
                }

                @Override
                public void setReadListener(ReadListener listener)
                {
                    throw new UnsupportedOperationException("the body is read at once");
                }
            };
        }
    }
}
