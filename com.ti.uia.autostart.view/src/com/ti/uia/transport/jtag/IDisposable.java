package com.ti.uia.transport.jtag;

/**
 * Marks an object that holds listeners or other resources; no caller uses a member of it.
 */
public interface IDisposable {
}
