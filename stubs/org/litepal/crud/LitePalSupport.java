/*
 * Replacement for LitePal (not served by the registries): base of an entity whose fields are the
 * columns of its table (see org.litepal.LitePal).
 */
package org.litepal.crud;

public class LitePalSupport {
}
