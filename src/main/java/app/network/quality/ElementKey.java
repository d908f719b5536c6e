/*
 * Singleton ModalElement whose key is fixed: INSTANCE is the shared object, and getKey returns the
 * static ModalKey.DEFAULT.
 */
package app.network.quality;

import modal.request.ModalElement;
import modal.request.ModalKey;
import modal.request.ModalKeyBase;

public final class ElementKey implements ModalElement {
    public static final ElementKey INSTANCE = new ElementKey();
    public static final ModalKey key = ModalKey.DEFAULT;

    @Override // modal.request.ModalElement
    public final ModalKeyBase getKey() {
        return key;
    }
}
