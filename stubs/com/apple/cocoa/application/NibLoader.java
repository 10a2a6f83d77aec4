/* Stand-in for the Cocoa Java bridge: loads the nibs, which here are small XML resource files
 * (<name>.nib on the classpath). Objects are made by class name (and frame), views are nested,
 * outlets are set on the declared fields, actions join a target and a selector, windows get
 * their delegates, then each made object gets awakeFromNib. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class NibLoader {
    private final Map objects = new HashMap();
    private final ArrayList made = new ArrayList();
    private final ArrayList elements = new ArrayList();
    private NSWindow firstWindow;

    /** Loads name.nib with owner as its "owner" object and returns its first window. */
    static NSWindow load(final String name, final Object owner, final boolean quitsOnClose) {
        if (!SwingUtilities.isEventDispatchThread()) {
            final NSWindow[] result = new NSWindow[1];
            try {
                SwingUtilities.invokeAndWait(() -> result[0] = load(name, owner, quitsOnClose));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return result[0];
        }
        try (InputStream in = NibLoader.class.getClassLoader().getResourceAsStream(name + ".nib")) {
            if (in == null) {
                throw new IllegalArgumentException("no nib " + name);
            }
            NibLoader loader = new NibLoader();
            loader.objects.put("owner", owner);
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            for (Iterator iter = children(root, null).iterator(); iter.hasNext();) {
                loader.make((Element) iter.next(), null, quitsOnClose);
            }
            loader.connect();
            for (Iterator iter = loader.made.iterator(); iter.hasNext();) {
                Object o = iter.next();
                NSSelector awake = new NSSelector("awakeFromNib", new Class[0]);
                if (awake.implementedByObject(o)) {
                    awake.invoke(o, new Object[0]);
                }
            }
            for (Iterator iter = loader.elements.iterator(); iter.hasNext();) {
                Element e = (Element) iter.next();
                if (e.getTagName().equals("window") && e.getAttribute("visible").equals("true")) {
                    ((NSWindow) loader.objects.get(e.getAttribute("id"))).makeKeyAndOrderFront(null);
                }
            }
            // The window given back is the first window element in the file, whatever the owner's
            // window outlet points to; a Cocoa NSWindowController takes its window from that
            // outlet instead.
            return loader.firstWindow;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("nib " + name + ": " + e, e);
        }
    }

    private static ArrayList children(Element e, String tag) {
        ArrayList ret = new ArrayList();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) {
                ret.add(n);
            }
        }
        return ret;
    }

    private static NSRect rect(String s) {
        StringTokenizer st = new StringTokenizer(s);
        return new NSRect(Float.parseFloat(st.nextToken()), Float.parseFloat(st.nextToken()),
                          Float.parseFloat(st.nextToken()), Float.parseFloat(st.nextToken()));
    }

    private static Object create(String className, Class[] types, Object[] args) throws Exception {
        Class c = Class.forName(className.startsWith("NS") ? "com.apple.cocoa.application." + className : className);
        Constructor ctor = c.getDeclaredConstructor(types);
        ctor.setAccessible(true);
        return ctor.newInstance(args);
    }

    /** Makes the object of e, and of the elements inside it, under parent. */
    private Object make(Element e, NSView parent, boolean quitsOnClose) throws Exception {
        String tag = e.getTagName();
        Object o;
        if (tag.equals("object")) {
            o = e.getAttribute("id").equals("owner") ? objects.get("owner") : create(e.getAttribute("class"), new Class[0], new Object[0]);
        } else if (tag.equals("window")) {
            NSRect frame = rect(e.getAttribute("frame"));
            NSWindow w = (NSWindow) create(e.getAttribute("class"), new Class[] {NSRect.class, int.class, int.class, boolean.class},
                                           new Object[] {frame, Integer.valueOf(e.getAttribute("style")), 2, Boolean.TRUE});
            w.frame.setTitle(e.getAttribute("title"));
            w.quitsOnClose = quitsOnClose;
            if (firstWindow == null) {
                firstWindow = w;
            }
            Iterator views = children(e, "view").iterator();
            if (views.hasNext()) {
                Element content = (Element) views.next();
                content.setAttribute("frame", "0 0 " + frame.width() + " " + frame.height());
                w.setContentView((NSView) make(content, null, quitsOnClose));
            }
            JMenuBar bar = new JMenuBar();
            for (Iterator iter = children(e, "menu").iterator(); iter.hasNext();) {
                bar.add(menu((Element) iter.next()));
            }
            if (bar.getMenuCount() > 0) {
                w.frame.setJMenuBar(bar);
                w.frame.pack();
            }
            o = w;
        } else if (tag.equals("cell")) {
            JRadioButton radio = new JRadioButton(e.getAttribute("title"));
            ButtonGroup group = (ButtonGroup) parent.component.getClientProperty(ButtonGroup.class);
            if (group == null) {
                group = new ButtonGroup();
                parent.component.putClientProperty(ButtonGroup.class, group);
            }
            group.add(radio);
            NSRect f = rect(e.getAttribute("frame"));
            parent.component.add(radio);
            radio.setBounds(Math.round(f.x()), Math.round(parent.component.getHeight() - f.y() - f.height()),
                            Math.round(f.width()), Math.round(f.height()));
            o = new NSButtonCell(radio);
        } else {
            o = view(e, parent, quitsOnClose);
        }
        if (e.hasAttribute("id")) {
            objects.put(e.getAttribute("id"), o);
        }
        objects.put(e, o);
        // The owner is kept out of made, so it never gets awakeFromNib from this loader, unlike
        // Cocoa nib loading, which sends awakeFromNib to the File's Owner as well.
        if (o != objects.get("owner")) {
            made.add(o);
        }
        elements.add(e);
        return o;
    }

    private NSView view(Element e, NSView parent, boolean quitsOnClose) throws Exception {
        NSView v = (NSView) create(e.getAttribute("class"), new Class[] {NSRect.class}, new Object[] {rect(e.getAttribute("frame"))});
        String type = e.getAttribute("type");
        if (v instanceof NSButton && type.length() > 0) {
            ((NSButton) v).setButtonType(type.equals("check") ? NSButton.SwitchButton
                                         : type.equals("radio") ? NSButton.RadioButton : NSButton.PushOnPushOffButton);
        }
        if (e.hasAttribute("resize")) {
            v.autoresizingMask = Integer.parseInt(e.getAttribute("resize"));
        }
        if (e.hasAttribute("title")) {
            if (v.component instanceof AbstractButton) {
                ((AbstractButton) v.component).setText(e.getAttribute("title"));
            } else {
                ((JTextField) v.component).setText(e.getAttribute("title"));
            }
        }
        if (e.getAttribute("editable").equals("false")) {
            JTextField field = (JTextField) v.component;
            field.setEditable(false);
            field.setBorder(null);
            field.setOpaque(false);
        }
        if (e.getAttribute("state").equals("on")) {
            ((NSButton) v).setState(NSCell.OnState);
        }
        for (StringTokenizer st = new StringTokenizer(e.getAttribute("items")); st.hasMoreTokens();) {
            String item = st.nextToken();
            int range = item.indexOf("..");
            if (range > 0) {
                for (int i = Integer.parseInt(item.substring(0, range)); i <= Integer.parseInt(item.substring(range + 2)); i++) {
                    ((JComboBox) v.component).addItem(Integer.toString(i));
                }
            } else {
                ((JComboBox) v.component).addItem(item);
            }
        }
        if (parent != null) {
            parent.addSubview(v);
        }
        for (Iterator iter = children(e, null).iterator(); iter.hasNext();) {
            make((Element) iter.next(), v, quitsOnClose);
        }
        return v;
    }

    private JMenu menu(Element e) {
        JMenu swing = new JMenu(e.getAttribute("title"));
        for (Iterator iter = children(e, "item").iterator(); iter.hasNext();) {
            Element item = (Element) iter.next();
            NSMenuItem mi = new NSMenuItem(item.getAttribute("title"), selector(item.getAttribute("action")), "");
            elements.add(item);
            objects.put(item, mi);
            swing.add(mi.swingItem());
        }
        return swing;
    }

    /** "name:" is the method name with one argument. */
    private static NSSelector selector(String action) {
        return new NSSelector(action.replace(":", ""), new Class[action.length() - action.replace(":", "").length()]);
    }

    /** Sets outlets ("field" or "field=id"), targets, actions and delegates. */
    private void connect() throws Exception {
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            Element e = (Element) iter.next();
            Object o = objects.get(e);
            for (StringTokenizer st = new StringTokenizer(e.getAttribute("outlets")); st.hasMoreTokens();) {
                String outlet = st.nextToken();
                int eq = outlet.indexOf('=');
                String field = eq < 0 ? outlet : outlet.substring(0, eq);
                set(o, field, objects.get(eq < 0 ? outlet : outlet.substring(eq + 1)));
            }
            Object target = objects.get(e.getAttribute("target"));
            if (o instanceof NSButton && e.hasAttribute("action")) {
                ((NSButton) o).target = target;
                ((NSButton) o).action = selector(e.getAttribute("action"));
            } else if (o instanceof NSMenuItem) {
                ((NSMenuItem) o).setTarget(target);
            }
            if (o instanceof NSWindow) {
                ((NSWindow) o).delegate = objects.get(e.getAttribute("delegate"));
                NSView first = (NSView) objects.get(e.getAttribute("initialFirstResponder"));
                if (first != null) {
                    ((NSWindow) o).initialFirstResponder = first.component instanceof JScrollPane
                        ? ((JScrollPane) first.component).getViewport().getView() : first.component;
                }
            }
        }
    }

    private static void set(Object o, String name, Object value) throws Exception {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(o, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name + " in " + o.getClass());
    }
}
