/*
 * Checks that BeanPropertyMapper writes a bean to an XML element and that BeanElementMapper reads
 * it back into a new bean of the same class. Both mappers use the same root name. The tests cover
 * many property kinds, a type that refers to itself, a wrong root name, and date text that cannot
 * be parsed.
 */
package com.alvilin.core.mapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.junit.Test;

public class BeanMapperTest
{
    /**
     * A nested bean with one string property, stored in Outer.inner.
     */
    public static class Inner
    {
        private String label;
        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
    }

    /**
     * One property for each kind the mappers must handle: primitive, boxed, boolean is-getter,
     * Date, BigDecimal, map, object and primitive arrays, and a nested bean.
     */
    public static class Outer
    {
        private String name;
        private int count;
        private Integer boxed;
        private boolean flag;
        private Date when;
        private BigDecimal amount;
        private Map<String, String> props;
        private String[] tags;
        private int[] sizes;
        private Inner inner;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public Integer getBoxed() { return boxed; }
        public void setBoxed(Integer boxed) { this.boxed = boxed; }
        public boolean isFlag() { return flag; }
        public void setFlag(boolean flag) { this.flag = flag; }
        public Date getWhen() { return when; }
        public void setWhen(Date when) { this.when = when; }
        public BigDecimal getAmount() { return amount; }
        public void setAmount(BigDecimal amount) { this.amount = amount; }
        public Map<String, String> getProps() { return props; }
        public void setProps(Map<String, String> props) { this.props = props; }
        public String[] getTags() { return tags; }
        public void setTags(String[] tags) { this.tags = tags; }
        public int[] getSizes() { return sizes; }
        public void setSizes(int[] sizes) { this.sizes = sizes; }
        public Inner getInner() { return inner; }
        public void setInner(Inner inner) { this.inner = inner; }
    }

    @Test
    public void beanRoundTrips() throws Exception
    {
        Outer o = new Outer();
        o.setName("order");
        o.setCount(7);
        o.setBoxed(Integer.valueOf(-3));
        o.setFlag(true);
        // Cut to whole seconds, so the date equality check does not depend on whether the XML date
        // form keeps milliseconds.
        Date when = new Date((System.currentTimeMillis() / 1000) * 1000);
        o.setWhen(when);
        // BigDecimal equality also compares scale, so the round trip must keep 12.50 with two
        // decimals rather than 12.5.
        o.setAmount(new BigDecimal("12.50"));
        Map<String, String> props = new HashMap<String, String>();
        props.put("color", "red");
        o.setProps(props);
        o.setTags(new String[] {"a", "b"});
        o.setSizes(new int[] {4, 5});
        Inner inner = new Inner();
        inner.setLabel("nested");
        o.setInner(inner);

        // Both mappers take the same root name and class; the reader checks the root element's
        // name against that name.
        Element xml = new BeanPropertyMapper("outer", Outer.class).mapBean(o);
        Outer back = (Outer) new BeanElementMapper("outer", Outer.class).mapBean(xml);

        assertEquals("order", back.getName());
        assertEquals(7, back.getCount());
        assertEquals(Integer.valueOf(-3), back.getBoxed());
        assertEquals(true, back.isFlag());
        assertEquals(when, back.getWhen());
        assertEquals(new BigDecimal("12.50"), back.getAmount());
        assertEquals(props, back.getProps());
        assertArrayEquals(new String[] {"a", "b"}, back.getTags());
        assertArrayEquals(new int[] {4, 5}, back.getSizes());
        assertEquals("nested", back.getInner().getLabel());
    }

    /**
     * Its next property has the bean's own type, so mapping has to recurse into the same class.
     */
    public static class Node
    {
        private String label;
        private Node next;
        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public Node getNext() { return next; }
        public void setNext(Node next) { this.next = next; }
    }

    @Test
    public void beanThatRefersToItsOwnTypeRoundTrips() throws Exception
    {
        Node first = new Node();
        first.setLabel("first");
        // The chain is two nodes long; the second node's next stays null.
        first.setNext(new Node());
        first.getNext().setLabel("second");

        Element xml = new BeanPropertyMapper("node", Node.class).mapBean(first);
        Node back = (Node) new BeanElementMapper("node", Node.class).mapBean(xml);

        // Both labels survive, which shows that the nested node of the same type was read back.
        assertEquals("first", back.getLabel());
        assertEquals("second", back.getNext().getLabel());
    }

    @Test
    public void wrongRootElementIsRejected() throws Exception
    {
        try {
            // The message names both the root that was found and the root that was expected.
            new BeanElementMapper("outer", Outer.class).mapBean(new Element("other"));
            fail();
        } catch (MapperException e) {
            assertEquals("Wrong element name, got other was expecting outer", e.getMessage());
        }
    }

    @Test
    public void badDateTextIsAMapperException() throws Exception
    {
        // Only the when child is present, and its text is not a date, so reading fails with a
        // MapperException whose message is ParseException.
        Element xml = new Element("outer").addContent(new Element("when").setText("yesterday"));
        try {
            new BeanElementMapper("outer", Outer.class).mapBean(xml);
            fail();
        } catch (MapperException e) {
            assertEquals("ParseException", e.getMessage());
        }
    }
}
