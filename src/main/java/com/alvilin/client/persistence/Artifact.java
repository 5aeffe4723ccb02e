/*
 * Pairs an artifact with its raw bytes so callers can get the content as an array, as a length or
 * as a stream created on first use.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ArtifactAutoGen;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Artifact extends ArtifactAutoGen
{
    public static class ArtifactData
    {
        private Artifact artifact;
        private byte[] data;
        private ByteArrayInputStream stream;

        public ArtifactData(byte[] data, Artifact artifact)
        {
            this.data = data;
            this.artifact = artifact;
        }

        /**
         * The stream is created once and then reused, so a second call returns the same stream at
         * whatever position the first reader left it.
         */
        public InputStream getStream()
        {
            if (this.stream == null)
                this.stream = new ByteArrayInputStream(this.data);

            return this.stream;
        }

        public long getLength()
        {
            return this.data.length;
        }

        public byte[] getData()
        {
            return this.data;
        }

        public Artifact getArtifact()
        {
            return this.artifact;
        }
    }
}
