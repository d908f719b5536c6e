package com.obrezo.framework.networking.dataTransferObjects

/**
 * A store product of a plan. No caller reads a field of it yet.
 */
class ProductDto
