package com.sylato.fleksy.api;

import java.io.FileDescriptor;

/**
 * A file descriptor with the offset and length of the region to read from it.
 */
public class FLFileDescriptor {
    private FileDescriptor fd;
    private long offset;
    private long length;

    public FLFileDescriptor(FileDescriptor fd, long offset, long length) {
        this.fd = fd;
        this.offset = offset;
        this.length = length;
    }

    /**
     * @return the descriptor to read from
     */
    public FileDescriptor getFd() {
        return fd;
    }

    /**
     * @return where the region starts, in bytes
     */
    public long getOffset() {
        return offset;
    }

    /**
     * @return the region's length, in bytes
     */
    public long getLength() {
        return length;
    }
}
