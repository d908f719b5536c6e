/*
 * The single default key for telling modal requests apart.
 */
package modal.request

enum class ModalKey : ModalKeyBase {
    DEFAULT
}
