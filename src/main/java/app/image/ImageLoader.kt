package app.image

/** Loads the images a host shows. */
interface ImageLoader
