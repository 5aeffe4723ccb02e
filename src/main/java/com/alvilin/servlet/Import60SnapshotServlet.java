/*
 * HTTP servlet that handles POST only, passing the request and response unchanged to
 * Import60SnapshotServletImpl.service. Other HTTP methods get HttpServlet's default
 * method-not-allowed handling.
 */
package com.alvilin.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The legacy (6.x) import servlet of the web application.
 */
public class Import60SnapshotServlet extends HttpServlet
{
    private static final long serialVersionUID = 1L;

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        // The servlet keeps no state, so each request runs fully in the static service call.
        Import60SnapshotServletImpl.service(request, response);
    }
}
