/*
 * Stand-in for Robust's hot-patch runtime (com.meituan.robust), which no registry serves. No
 * patch is ever loaded in this app, so every call answers "not supported" and the calling
 * method runs its own body.
 */
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes,
                                         Class returnType) {
        return new PatchProxyResult();
    }
}
