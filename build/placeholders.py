#!/usr/bin/env python3
"""Writes the plain placeholders for resources that the built sources use and nobody defines yet:
strings (text from the name; format arguments from the calls), colours, dimensions, integers,
styles and drawables (one solid shape each, a small PNG), also the pictures the code looks up by
their name as a string (the constant lists' EditBgModel and NewWidgetStyleBean entries), dark
behind light text and light behind dark text. A drawable that is the only content of an image
button gets a word from its name cut out of it (build/WordIcons.java). Layouts, menus and arrays
are written by hand. Run after a build: python3 build/placeholders.py (reads target/app-sources)."""
import hashlib, os, re, struct, subprocess, sys, zlib, colorsys
from xml.sax.saxutils import escape

RES = 'src/main/res'
SRC = 'target/app-sources'
LIBS = 'target/aar'

def defined():
    have = set()
    for lib in os.listdir(LIBS) if os.path.isdir(LIBS) else []:
        if lib == 'symbols' or not os.path.exists(os.path.join(LIBS, lib, 'R.txt')): continue
        for line in open(os.path.join(LIBS, lib, 'R.txt')):
            f = line.split()
            if len(f) >= 3: have.add((f[1], f[2]))
    for d in os.listdir(RES):
        t = d.split('-')[0]
        for f in os.listdir(os.path.join(RES, d)):
            if t != 'values': have.add((t, f.split('.')[0]))
            else:
                for m in re.finditer(r'<(\w+(?:-\w+)?) [^>]*name="([^"]+)"', open(os.path.join(RES, d, f)).read()):
                    tag = m.group(1)
                    typ = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                    if tag == 'item':
                        tm = re.search(r'type="(\w+)"', m.group(0))
                        typ = tm.group(1) if tm else typ
                    have.add((typ, m.group(2).replace('.', '_')))
    return have

def sources():
    for root, _, files in os.walk(SRC):
        for f in files:
            if f.endswith(('.java', '.kt')):
                yield open(os.path.join(root, f), encoding='utf-8').read()

def words(name):
    w = re.sub(r'([a-z])([A-Z])', r'\1 \2', name).replace('_', ' ').strip()
    return (w[:1].upper() + w[1:]) if w else name

def color_for(name):
    h = int(hashlib.md5(name.encode()).hexdigest()[:6], 16)
    hue = (h % 360) / 360.0
    n = name.lower()
    if re.search(r'(unselect|normal|_off|disable|unchecked|gray|grey)', n): light, sat = 0.72, 0.0
    elif re.search(r'(select|checked|press|_on\b|_on_|active|focus)', n): light, sat = 0.42, 0.85
    elif re.search(r'(^bg|_bg|background|shape|card|dialog)', n): light, sat = 0.90, 0.35
    else: light, sat = 0.45, 0.6
    if 'white' in n: return (255, 255, 255)
    if 'black' in n: return (0, 0, 0)
    if 'transparent' in n: return None
    r, g, b = colorsys.hls_to_rgb(hue, light, sat)
    return (int(r * 255), int(g * 255), int(b * 255))

def shade(name, dark):
    h = int(hashlib.md5(name.encode()).hexdigest()[:6], 16)
    r, g, b = colorsys.hls_to_rgb((h % 360) / 360.0, 0.22 if dark else 0.88, 0.5)
    return (int(r * 255), int(g * 255), int(b * 255))

def calls(text, cls, n):
    """The argument lists of the calls of cls with n arguments."""
    for m in re.finditer(r'\b' + cls + r'\(', text):
        depth, i = 1, m.end()
        while depth and i < len(text):
            depth += {'(': 1, ')': -1}.get(text[i], 0)
            i += 1
        args = [a.strip() for a in split_args(text[m.end():i - 1])]
        if len(args) == n: yield args

def by_name(text):
    """Drawable names the code looks up as strings (FileHelper.getDrawableResource and
    getDrawableResourceId), from the constant lists: name -> whether the text over it is light."""
    out = {}
    files = {}
    for root, _, fs in os.walk(SRC):
        for f in fs: files.setdefault(os.path.splitext(f)[0], []).append(os.path.join(root, f))
    def put(arg, light):
        ref = re.fullmatch(r'([A-Za-z]\w*)\.(\w+)', arg)
        if ref and ref.group(1) != 'R':
            # a field of a constant holder: its value as the holder gives it
            for f in files.get(ref.group(1), []):
                v = re.search(r'\b' + ref.group(2) + r'\s*=\s*("[^"]*")', open(f, encoding='utf-8').read())
                if v: arg = v.group(1)
        m = re.fullmatch(r'"([a-z_][a-z0-9_]*)"', arg)
        if m: out[m.group(1)] = out.get(m.group(1), False) or light
    def light(arg):
        m = re.fullmatch(r'"#(?:[0-9a-fA-F]{2})?([0-9a-fA-F]{6})"', arg)
        return bool(m) and sum(int(m.group(1)[i:i + 2], 16) for i in (0, 2, 4)) > 3 * 160
    # EditBgModel(type, homeBg, pure, gradient, grid, colorImgBg, colorImg, inside, paper, select,
    # report, vip, new, darkBg): type 9 keeps "left"/"wrap" in gradient; report is an event name,
    # shown as the thumbnail only when select is empty
    for a in calls(text, 'EditBgModel', 14):
        for i in range(1, 10):
            if not (i == 3 and a[0] == '9'): put(a[i], a[13] == 'true')
        if a[9] in ('""', '"0"'): put(a[10], a[13] == 'true')
    # NewWidgetStyleBean(..., title_bg, bottom_bg, bottom splicing, center_bg, center splicing,
    # font, title text colour, content text colour, size, corner_bg, ...)
    for a in calls(text, 'NewWidgetStyleBean', 20):
        put(a[6], light(a[12]))
        for i in (7, 8, 9, 10, 15): put(a[i], light(a[13]))
    # names handed to the lookups as they are, or through a variable set to them in the same file
    for body in sources():
        for arg in re.findall(r'getDrawableResource(?:Id)?\(\s*[\w.]+\s*,\s*([^(),]+?)\s*\)', body):
            if re.fullmatch(r'[a-z]\w*', arg):
                for v in re.findall(r'\b' + arg + r'\s*=\s*("[^"]*"|[A-Z]\w*\.\w+)\s*;', body): put(v, False)
            else: put(arg, False)
    return out

A = '{http://schemas.android.com/apk/res/android}'

def button_icons(text):
    """Drawables shown as the only content of an image button: the src of an ImageView or
    ImageButton that is clicked, or inside a clicked view that shows no text; a menu icon; or
    set by the code on such an image view."""
    import xml.etree.ElementTree as ET
    views = {}
    for v, i in re.findall(r'(\w+)\s*(?::\s*[\w.<>?]+)?\s*=\s*[^;\n=]*?R\.id\.(\w+)', text):
        views.setdefault(v, set()).add(i)
    clicked = set(re.findall(r'R\.id\.(\w+)\)+\s*(?:\?|!!)?\s*\.setOnClickListeners?\b', text))
    clicked |= set(re.findall(r'case\s+R\.id\.(\w+)\s*:', text))
    clicked |= set(re.findall(r'R\.id\.(\w+),\s*"method', text))
    for m in re.finditer(r'((?:R\.id\.\w+\s*,\s*)*R\.id\.\w+)\s*->', text):
        clicked |= set(re.findall(r'R\.id\.(\w+)', m.group(1)))
    for v in re.findall(r'(\w+)\s*(?:\?|!!)?\s*\.setOnClickListeners?\b', text):
        clicked |= views.get(v, set())
    items = set()
    for body in sources():
        if re.search(r'itemView\s*(?:\?|!!)?\.setOnClickListeners?\b', body):
            items |= set(re.findall(r'R\.layout\.(\w+)', body))
    def name(e): return (e.get(A + 'id') or '').split('/')[-1]
    def click(e): return e.get(A + 'clickable') == 'true' or e.get(A + 'onClick') or name(e) in clicked
    def texty(e): return any(re.search(r'(Text|Button|CheckBox|Switch|Chip)\w*$', x.tag)
                             and not x.tag.endswith(('ImageButton', 'FloatingActionButton')) for x in e.iter())
    def button(e, parents, root):
        if e.tag.endswith(('ImageButton', 'FloatingActionButton')) or click(e): return True
        while e in parents:
            e = parents[e]
            if texty(e): return False
            if click(e) or e is root or any(len(c) == 0 and c.tag == 'View' and click(c) for c in e): return True
        return False
    icons, ids = set(), set()
    for f in os.listdir(os.path.join(RES, 'layout')):
        root = ET.parse(os.path.join(RES, 'layout', f)).getroot()
        parents = {c: p for p in root.iter() for c in p}
        top = root if f[:-4] in items else None
        for e in root.iter():
            if re.search(r'Image(View|Button)$', e.tag) and button(e, parents, top):
                ids.add(name(e))
                src = e.get(A + 'src') or e.get('{http://schemas.android.com/apk/res-auto}srcCompat') or ''
                if src.startswith('@drawable/'): icons.add(src[10:])
    for f in os.listdir(os.path.join(RES, 'menu')):
        icons |= set(re.findall(r'android:icon="@drawable/(\w+)"', open(os.path.join(RES, 'menu', f)).read()))
    def refs(expr, body):
        # R.drawable in the expression, else in what its variables are set to and the methods it
        # calls, else anywhere in the file
        found = set(re.findall(r'R\.drawable\.(\w+)', expr))
        if not found:
            for v in re.findall(r'\b([a-z]\w*)\b(?!\s*\()', expr):
                for e in re.findall(r'\b' + v + r'\s*=\s*([^;\n]+)', body):
                    found |= set(re.findall(r'R\.drawable\.(\w+)', e))
                    expr += ' ' + e
            for m in set(re.findall(r'\b(\w+)\s*\(', expr)):
                for d in re.finditer(r'(?:fun|int|Int|Drawable)\s+' + m + r'\s*\([^)]*\)[^{;]*\{', text):
                    depth, i = 1, d.end()
                    while depth and i < len(text):
                        depth += {'{': 1, '}': -1}.get(text[i], 0)
                        i += 1
                    found |= set(re.findall(r'R\.drawable\.(\w+)', text[d.end():i]))
        return found or set(re.findall(r'R\.drawable\.(\w+)', body))
    for body in sources():
        for v, arg in re.findall(r'(\w+)\s*(?:\?|!!)?\s*\.setImage(?:Resource|Drawable)\(([^;\n]*)', body):
            if views.get(v, set()) & ids:
                icons |= refs(arg, body)
    return icons

def word(name):
    """A short word for an icon: the last part of its name that is not a colour, state or size."""
    parts = [p.rstrip('0123456789') for p in name[3:].split('_') if re.search('[a-z]{2}', p)]
    keep = [p for p in parts if p not in ('top', 'black', 'white', 'blue', 'red', 'grey', 'gray', 'gery',
            'dark', 'darkmode', 'light', 'normal', 'select', 'selected', 'unselect', 'new', 'absolute', 'baseline',
            'small', 'pre', 'menu', 'much', 'vert', 'svg', 'fan', 'bg', 'linearlayout', 'gblue', 'gradient',
            'green', 'purple', 'yellow')]
    return ((keep or parts or [name])[-1])[:10]

def png(path, rgb, size=24):
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    row = b'\x00' + bytes(rgb) * size
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(row * size, 9)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)

def append(file, lines):
    path = os.path.join(RES, 'values', file)
    body = open(path).read() if os.path.exists(path) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
    body = body.replace('</resources>', ''.join(l + '\n' for l in lines) + '</resources>')
    open(path, 'w').write(body)

def main():
    # a drawable written by hand replaces its placeholder
    for d in ('drawable', 'mipmap', 'drawable-xxhdpi'):
        path = os.path.join(RES, d)
        for f in os.listdir(path) if os.path.isdir(path) else []:
            name, ext = os.path.splitext(f)
            if ext == '.png' and any(os.path.exists(os.path.join(RES, d.split('-')[0], name + e)) for e in ('.xml', '.webp', '.jpg')):
                os.remove(os.path.join(path, f))
    have = defined()
    text = '\n'.join(sources())
    used = set(re.findall(r'\bR\.(string|color|dimen|integer|style|drawable|mipmap|bool)\.([A-Za-z0-9_]+)', text))
    for root, _, files in os.walk(RES):
        for f in files:
            if f.endswith('.xml'):
                body = open(os.path.join(root, f), encoding='utf-8').read()
                used |= set(re.findall(r'[">]\s*@(string|color|dimen|integer|style|drawable|mipmap|bool)/([A-Za-z0-9_]+)\s*["<]', body))
    used = sorted(used)
    out = {}
    for typ, name in used:
        if (typ, name) in have: continue
        if typ == 'string':
            # the most format arguments any call gives it
            n = 0
            for m in re.finditer(r'getString\(\s*R\.string\.' + name + r'\b\s*((?:,[^;]*?)?)\)\s*[;),.]', text):
                n = max(n, len([a for a in split_args(m.group(1))]))
            for m in re.finditer(r'(?:String\.format|\.format)\([^;]*?R\.string\.' + name + r'\b\)\s*,([^;]*)', text):
                n = max(n, len(split_args(',' + m.group(1))))
            val = escape(words(name)).replace("'", "\\'")
            if n: val += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(n))
            out.setdefault('strings.xml', []).append(f'    <string name="{name}">{val}</string>')
        elif typ == 'color':
            c = color_for(name)
            v = '#00000000' if c is None else '#%02X%02X%02X' % c
            out.setdefault('colors.xml', []).append(f'    <color name="{name}">{v}</color>')
        elif typ == 'dimen':
            m = re.search(r'(\d+)(?:_(\d+))?(?:dp|sp|px)?$', name)
            num = (m.group(1) + ('.' + m.group(2) if m.group(2) else '')) if m else '16'
            unit = 'sp' if re.search(r'(^sp|_sp|text|font)', name) else 'dp'
            out.setdefault('dimens.xml', []).append(f'    <dimen name="{name}">{num}{unit}</dimen>')
        elif typ == 'integer':
            out.setdefault('integers.xml', []).append(f'    <integer name="{name}">300</integer>')
        elif typ == 'bool':
            out.setdefault('bools.xml', []).append(f'    <bool name="{name}">false</bool>')
        elif typ == 'style':
            parent = ''
            if 'Dialog' in name: parent = ' parent="Theme.AppCompat.Light.Dialog"'
            elif ('Theme' in name or 'theme' in name) and 'Dark' in name: parent = ' parent="Theme.AppCompat.NoActionBar"'
            elif 'Theme' in name or 'theme' in name: parent = ' parent="Theme.AppCompat.Light.NoActionBar"'
            out.setdefault('styles.xml', []).append(f'    <style name="{name}"{parent} />')
        elif typ in ('drawable', 'mipmap') and re.fullmatch(r'[a-z0-9_]+', name):
            d = os.path.join(RES, typ)
            os.makedirs(d, exist_ok=True)
            c = color_for(name)
            png(os.path.join(d, name + '.png'), c or (200, 200, 200))
    # pictures looked up by their name
    for name, light in sorted(by_name(text).items()):
        if ('drawable', name) not in have:
            png(os.path.join(RES, 'drawable', name + '.png'), shade(name, light))
            have.add(('drawable', name))
    # image buttons: the placeholder again, 72 px in drawable-xxhdpi (24 dp), with a word
    todo = []
    for name in sorted(button_icons(text)):
        if name.startswith('ic_') and os.path.exists(os.path.join(RES, 'drawable', name + '.png')):
            c = color_for(name) or (200, 200, 200)
            if c not in ((255, 255, 255), (0, 0, 0)):
                h, l, s = colorsys.rgb_to_hls(*[x / 255.0 for x in c])
                c = tuple(int(x * 255) for x in colorsys.hls_to_rgb(h, min(l, 0.5), s))
            todo.append('%s\t%02x%02x%02x\t%s\n' % ((os.path.join(RES, 'drawable-xxhdpi', name + '.png'),) + c + (word(name),)))
    if todo:
        os.makedirs(os.path.join(RES, 'drawable-xxhdpi'), exist_ok=True)
        subprocess.run(['java', 'build/WordIcons.java'], input=''.join(todo), text=True, check=True)
        for line in todo:
            os.remove(os.path.join(RES, 'drawable', os.path.basename(line.split('\t')[0])))
        print('drawable-xxhdpi', len(todo))
    for f, lines in out.items():
        append(f, lines)
        print(f, len(lines))

def split_args(s):
    args, depth, cur = [], 0, ''
    for ch in s:
        if ch in '([{': depth += 1
        if ch in ')]}': depth -= 1
        if ch == ',' and depth == 0:
            if cur.strip(): args.append(cur)
            cur = ''
        else: cur += ch
    if cur.strip(): args.append(cur)
    return args

if __name__ == '__main__':
    main()
