// Stand-in for the server configuration model's domain: its nodes, loaded from a plain XML file.
package com.ibm.ejs.models.base.config.applicationserver;

import com.ibm.etools.emf.ref.EList;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class Domain
{
  protected EList nodes = new EList();

  public EList getNodes() { return nodes; }

  /**
   * Loads a domain from a plain XML file. An element's attributes set the fields of its object
   * that they name, and each child element names a field: an object of the field's type (or of
   * the model class its type attribute names), or, for a collection, items named after their
   * model classes. An object with an id attribute can stand again as an element with a ref
   * attribute, so that both places hold the same object. A new object in another one has its
   * field of the other one's type set to it (a server's node).
   */
  public static Domain load(String fileName) throws Exception
  {
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName)).getDocumentElement();
    return (Domain) build(Domain.class, root, new HashMap(), null);
  }

  private static Object build(Class type, Element element, Map ids, Object owner) throws Exception
  {
    if (element.hasAttribute("ref"))
    {
      Object found = ids.get(element.getAttribute("ref"));
      if (found == null)
      {
        throw new IllegalArgumentException("No object has the id " + element.getAttribute("ref"));
      }
      return found;
    }
    if (element.hasAttribute("type"))
    {
      type = modelClass(element.getAttribute("type"));
    }
    Object object = type.getDeclaredConstructor().newInstance();
    if (element.hasAttribute("id"))
    {
      ids.put(element.getAttribute("id"), object);
    }

    NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++)
    {
      Attr attribute = (Attr) attributes.item(i);
      if (!attribute.getName().equals("id") && !attribute.getName().equals("type"))
      {
        Field field = field(type, attribute.getName());
        field.set(object, value(field.getType(), attribute.getValue()));
      }
    }
    for (Element child = firstElement(element.getFirstChild()); child != null; child = firstElement(child.getNextSibling()))
    {
      Field field = field(type, child.getTagName());
      if (Collection.class.isAssignableFrom(field.getType()))
      {
        for (Element item = firstElement(child.getFirstChild()); item != null; item = firstElement(item.getNextSibling()))
        {
          ((Collection) field.get(object)).add(build(modelClass(item.getTagName()), item, ids, object));
        }
      }
      else
      {
        field.set(object, build(field.getType(), child, ids, object));
      }
    }
    for (Class c = type; owner != null && c != null; c = c.getSuperclass())
    {
      for (Field field : c.getDeclaredFields())
      {
        if (field.getType().isInstance(owner))
        {
          field.setAccessible(true);
          field.set(object, owner);
        }
      }
    }
    return object;
  }

  private static Element firstElement(org.w3c.dom.Node node)
  {
    while (node != null && !(node instanceof Element))
    {
      node = node.getNextSibling();
    }
    return (Element) node;
  }

  private static Class modelClass(String name) throws ClassNotFoundException
  {
    try
    {
      return Class.forName(Domain.class.getPackage().getName() + "." + name);
    }
    catch (ClassNotFoundException e)
    {
      return Class.forName("com.ibm.ejs.models.base.config.server." + name);
    }
  }

  private static Field field(Class type, String name) throws NoSuchFieldException
  {
    for (Class c = type; c != null; c = c.getSuperclass())
    {
      try
      {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      }
      catch (NoSuchFieldException e)
      {
      }
    }
    throw new NoSuchFieldException(type.getSimpleName() + " has no member " + name);
  }

  private static Object value(Class type, String text)
  {
    if (type == Integer.class)
    {
      return Integer.valueOf(text);
    }
    return (type == Boolean.class) ? (Object) Boolean.valueOf(text) : text;
  }
}
