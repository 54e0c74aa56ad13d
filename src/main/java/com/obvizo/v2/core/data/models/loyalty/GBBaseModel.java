package com.obvizo.v2.core.data.models.loyalty;

import java.io.Serializable;

/**
 * Base of the models that the loyalty API returns. Serializable, so a model can travel in an
 * intent extra or a fragment argument.
 */
public abstract class GBBaseModel implements Serializable
{
}
