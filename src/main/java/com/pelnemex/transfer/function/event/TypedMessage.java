/*
 * Pairs an int file type with an untyped model object.
 */
package com.pelnemex.transfer.function.event;

public class TypedMessage {
    public int fileType;
    public Object modelObj;

    public TypedMessage(int fileType, Object modelType) {
        this.fileType = fileType;
        this.modelObj = modelType;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("fileType:").append(fileType);
        sb.append("modelObj:").append(modelObj.toString());
        return sb.toString();
    }
}
