#!/usr/bin/env python3
"""Writes the plain placeholders for resources that the built sources use and nobody defines yet:
strings (text from the name; format arguments from the calls), colours, dimensions, integers,
styles and drawables (one solid shape each, a small PNG). Layouts, menus and arrays are written
by hand. Run after a build: python3 build/placeholders.py (reads target/app-sources)."""
import hashlib, os, re, struct, sys, zlib, colorsys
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
    for d in ('drawable', 'mipmap'):
        path = os.path.join(RES, d)
        for f in os.listdir(path) if os.path.isdir(path) else []:
            name, ext = os.path.splitext(f)
            if ext == '.png' and any(os.path.exists(os.path.join(path, name + e)) for e in ('.xml', '.webp', '.jpg')):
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
