/*
 * Wraps a Show as ContentDescribable so it can be reported like other content.
 */
package app.content

import app.model2.Show

data class ShowContent(val show: Show) : ContentDescribable
