/*
 * Holds a list of messages, each made of three header bytes plus an object with a byte type tag.
 * Callers append with addMSGQueueList and take an entry out by index with removeMSGQueueList.
 * createMSGQueueElement builds the same kind of element without queuing it. Building and removing
 * both store the element in the shared tmpqueue field, which the next such call overwrites.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller;

import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding, creating, removing and clearing are synchronized on this instance, as in DataQueue, so the
 * UI, receiver and sender threads can share it.
 */
public class MSGQueue {
    public List<JK_MSGQueueElement> msgQueue = new ArrayList<JK_MSGQueueElement>();

    JK_MSGQueueElement tmpqueue;

    int iQueueMaxLen;


    public static class JK_MSGQueueElement {
        public byte Qaddr = 0;
        public byte Qcat = 0;
        public byte Qcmd = 0;
        public Object Qobj = null;
        /**
         * Stored beside Qobj and printed by toString; nothing in this class checks it against
         * Qobj's real class.
         */
        public byte Qobjtype;

        public void SetValue(byte paddr, byte pcat, byte pcmd, byte pobjtp, Object pobj) {
            this.Qaddr = paddr;
            this.Qcat = pcat;
            this.Qcmd = pcmd;
            this.Qobjtype = pobjtp;
            this.Qobj = pobj;
        }

        @Override
        public String toString() {
            return "JK_MSGQueueElement{" +
                    "Qaddr=" + Qaddr +
                    ", Qcat=" + Qcat +
                    ", Qcmd=" + Qcmd +
                    ", Qobjtype=" + Qobjtype +
                    ", Qobj=" + Qobj +
                    '}';
        }
    }

    public void createMSGQueueList(int InputMAXLen) {
        iQueueMaxLen = InputMAXLen;
    }

    /**
     * Returns a filled element but does not add it to msgQueue.
     */
    public synchronized JK_MSGQueueElement createMSGQueueElement(byte paddr, byte pcat, byte pcmd, byte pobjtp, Object pobj) {
        tmpqueue = new JK_MSGQueueElement();
        tmpqueue.SetValue(paddr, pcat, pcmd, pobjtp, pobj);

        return tmpqueue;
    }

    public synchronized boolean addMSGQueueList(byte paddr, byte pcat, byte pcmd, byte pobjtp, Object pobj) {
        tmpqueue = new JK_MSGQueueElement();
        tmpqueue.SetValue(paddr, pcat, pcmd, pobjtp, pobj);

        JK_Log.displaySVData("MSG Q", "add q list", false);

        return msgQueue.add(tmpqueue);
    }

    /**
     * Passing id 0 each time gives first-in-first-out order. An id at or past the size returns
     * null, which also covers the empty list. A negative id on a non-empty list reaches remove and
     * throws IndexOutOfBoundsException.
     */
    public synchronized JK_MSGQueueElement removeMSGQueueList(int id) {

        if (id >= msgQueue.size()) return null;

        if (msgQueue.isEmpty()) {
            return null;
        }

        tmpqueue = msgQueue.remove(id);

        return tmpqueue;
    }

    public synchronized void clear() {
        msgQueue.clear();
    }
}
