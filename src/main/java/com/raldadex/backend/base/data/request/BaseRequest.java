package com.raldadex.backend.base.data.request;

import java.io.Serializable;

/**
 * Base class of the request classes
 */
public class BaseRequest implements Serializable {

}
