package modal.request

/** Listens to the modal requests a ModalRequestHolder hands on. */
interface ModalRequestListener
