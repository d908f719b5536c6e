package modal.request

/** Base of the keys that tell modal requests apart. */
interface ModalKeyBase
