/*
 * Attachment content kinds that decide between an icon glyph and an image thumbnail.
 */
package com.beltetro.infocenter.conversations.attachments;

public enum FileType {
    FILE,
    DOC,
    SPREADSHEET,
    PRESENTATION,
    PDF, TEXT, VIDEO, AUDIO, IMAGE
}
