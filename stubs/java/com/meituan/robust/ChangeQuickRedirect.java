/*
 * Stand-in for Robust's hot-patch runtime (com.meituan.robust), which no registry serves. This
 * app never loads a patch, so no redirect is ever installed; only the type is used.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
