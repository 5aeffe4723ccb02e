/*
 * Splits a slash-separated path into a contribution name, an artifact path, a file name and an
 * extension. Both constructors trim the input, fill in the path parts and then call parseFilename,
 * which derives the file name and extension from the artifact path.
 */
package com.alvilin.client.persistence;

public class ArtifactPath
{
    private String path = null;
    private String contributionName = null;
    private String artifactPath = null;
    private String filename = null;
    private String extension = null;

    private static final String SEPARATOR = "/";

    public ArtifactPath(String path)
    {
        if (null == path)
        {
            throw new IllegalArgumentException("Null value not allowed for path");
        }
        
        // remove any leading or trailing slash, if any
        path = trimSeparator(path);
        
        this.path = path;
        
        // The first slash left after trimming divides the contribution from the rest. For example,
        // "/lib/a/b.txt/" becomes "lib/a/b.txt", giving contribution "lib" and artifact path
        // "/a/b.txt", with the slash kept.
        int index = path.indexOf(SEPARATOR);
        if (-1 == index)
        {
            // no separator in path
            throw new IllegalArgumentException("Path has no separator");
        }
        
        this.contributionName = path.substring(0, index);
        this.artifactPath = path.substring(index);
        
        parseFilename();
    }

    public ArtifactPath(String contributionName, String artifactPath)
    {
        if (null == contributionName || null == artifactPath)
        {
            throw new IllegalArgumentException("Null value not allowed for contributionName or artifactPath");
        }
        
        this.contributionName = trimSeparator(contributionName);
        
        // The artifact path is rebuilt with one leading slash to match the single-string form, so
        // "lib" and "a/b.txt" give the path "lib/a/b.txt".
        StringBuffer sb = new StringBuffer();
        sb.append(SEPARATOR).append(trimSeparator(artifactPath));
        this.artifactPath = sb.toString();
        sb.setLength(0);
        sb.append(this.contributionName).append(this.artifactPath);
        this.path = sb.toString();
        
        parseFilename();
    }

    public String getPath()
    {
        return this.path;
    }

    public String getContributionName()
    {
        return this.contributionName;
    }

    public String getArtifactPath()
    {
        return this.artifactPath;
    }
    
    public String getFilename() {
        return filename;
    }

    public String getExtension() {
        return extension;
    }
    
    /**
     * Removes at most one slash from each end, so "//x" becomes "/x".
     */
    private String trimSeparator(String string)
    {
        if (string.startsWith(SEPARATOR))
        {
            string = string.substring(SEPARATOR.length());
        }
        if (string.endsWith(SEPARATOR))
        {
            string = string.substring(0, string.length() - SEPARATOR.length());
        }

        return string;
    }
    
    private void parseFilename() {
        int index = artifactPath.lastIndexOf(SEPARATOR);
        if (-1 == index) {
            this.filename = artifactPath;
        }
        else {
            this.filename = artifactPath.substring(index+1);
        }
        
        // The extension is the text after the last dot, or empty when there is no dot. For
        // example, "/a/b.tar.gz" gives the file name "b.tar.gz" and the extension "gz".
        index = filename.lastIndexOf(".");
        if (-1 == index) {
            this.extension = "";
        }
        else {
            this.extension = filename.substring(index+1);
        }
    }
}
