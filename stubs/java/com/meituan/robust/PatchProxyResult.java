/*
 * Stand-in for Robust's hot-patch runtime (com.meituan.robust), which no registry serves: what
 * PatchProxy.proxy answers.
 */
package com.meituan.robust;

public class PatchProxyResult {
    /** True when a patch ran in place of the method; result is then its answer. */
    public boolean isSupported;
    public Object result;
}
