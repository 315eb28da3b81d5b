package com.valletia.childlabor.model_entities;

/**
 * The reply to a posted record.
 */
public class MessageObject extends MessageBaseObject {
}
