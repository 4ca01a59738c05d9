/*
 * Reads or writes one reflected field as a single step in a chain of accessor nodes. When nextNode
 * is set, the field's value becomes the context object for the next node. The read or write then
 * continues down the chain. When nextNode is null, this node does the final read or write itself.
 * Any exception from reflection or conversion is rethrown as a RuntimeException with the message
 * "unable to access field".
 */
package org.mvel2.optimizers.impl.refl.nodes;

import java.lang.reflect.Field;

import org.mvel2.DataConversion;
import org.mvel2.compiler.AccessorNode;
import org.mvel2.integration.VariableResolverFactory;

public class DynamicFieldAccessor implements AccessorNode
{
   private AccessorNode nextNode;
   private Class targetType;

   private Field field;

   public DynamicFieldAccessor() {
   }

   public DynamicFieldAccessor(Field field) {
       this.field = field;
       // If the field is null, targetType stays null, and getKnownEgressType then returns null.
       this.targetType = field != null ? field.getType() : null;
   }

   public Object getValue(Object ctx, Object elCtx, VariableResolverFactory vars) {
       try {
           return nextNode != null ? nextNode.getValue(field.get(ctx), elCtx, vars) : field.get(ctx);
       }
       catch (Exception e) {
           throw new RuntimeException("unable to access field", e);
       }
   }

   public Object setValue(Object ctx, Object elCtx, VariableResolverFactory variableFactory, Object value) {
       try {
           if (nextNode != null) {
               // In a chain only the last node writes, so this node only reads its field to hand
               // the held object on to the next node.
               value = nextNode.setValue(field.get(ctx), elCtx, variableFactory, value);
           }
           else {
               // The value is converted to the field's declared type before it is set. The caller
               // gets back the unconverted value.
               field.set(ctx, DataConversion.convert(value, targetType));
               return value;
           }
       }
       catch (Exception e) {
           throw new RuntimeException("unable to access field", e);
       }
       return value;
   }

   public Field getField() {
       return field;
   }

   public void setField(Field field) {
       this.field = field;
       this.targetType = field.getType();
   }

   public AccessorNode getNextNode() {
       return nextNode;
   }

   public AccessorNode setNextNode(AccessorNode node) {
       return this.nextNode = node;
   }
   
   /**
    * Reports the declared type of the field, which setField and the constructor keep in step with
    * the field.
    */
   public Class getKnownEgressType() {
       return targetType;
   }

}
