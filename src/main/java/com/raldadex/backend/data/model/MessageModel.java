package com.raldadex.backend.data.model;

import java.io.Serializable;

/**
 * Title, body and three button labels; any of them may be null.
 */
public class MessageModel implements Serializable {
    public String title;
    public String message;

    public String positiveText;
    public String neutralText;
    public String negativeText;
}
