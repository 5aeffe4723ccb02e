package com.alvilin.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The snapshot upload servlet of the web application: POST analyses, imports or (with deploy=true)
 * deploys an uploaded package; GET with a file parameter downloads that import's results.
 */
public class ImportSnapshotServlet extends HttpServlet
{
    private static final long serialVersionUID = 1L;

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        ImportSnapshotServletImpl.service(request, response, Boolean.parseBoolean(request.getParameter("deploy")));
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        ImportSnapshotServletImpl.getResults(request, response);
    }
}
