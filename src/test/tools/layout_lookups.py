#!/usr/bin/env python3
"""Sweep of the compiled screens, fragments and views (the pom's compiler excludes left out) against the layouts they set or inflate (or, for a
view class, the layouts that use it as a tag; a superclass's layouts count too; includes and
ViewStubs are followed).
  python3 src/test/tools/layout_lookups.py          ids looked up that are in none of the class's
                                                   layouts ('!!': in no layout at all)
  python3 src/test/tools/layout_lookups.py --types  lookups whose cast or Class argument names an app
                                                   view class that the layout's tag is not (or extends)
Run from the project root. Lookups: findViewById, ViewGetterUtils.findView, ActionBarUtils.*.
Views reached by other means (android.R ids, library ids) show up as false hits."""
import os, re, sys, csv, glob
root = '.'
res = os.path.join(root, 'src/main/res/layout')
v4 = set()
import fnmatch
excludes = re.findall(r'<exclude>([^<]+)</exclude>', open('pom.xml').read())
for path in glob.glob('src/main/java/co/syvizo/**/*.java', recursive=True):
    rel = path[len('src/main/java/'):]
    if not any(fnmatch.fnmatch(rel, e.replace('**', '*')) for e in excludes):
        v4.add(path)  # the compiled files (the pom's compiler excludes left out)
layouts = {}
for f in glob.glob(res + '/*.xml'):
    name = os.path.basename(f)[:-4]
    layouts[name] = open(f, encoding='utf-8').read()
def ids_of(name, seen=None):
    seen = seen or set()
    if name in seen or name not in layouts:
        return {}
    seen.add(name)
    x = layouts[name]
    out = {}
    for m in re.finditer(r'<([\w.]+)((?:[^>"]|"[^"]*")*)>', x):
        tag, attrs = m.group(1), m.group(2)
        for a in ('android:id', 'android:inflatedId'):
            mm = re.search(a + r'="@\+?id/(\w+)"', attrs)
            if mm:
                out[mm.group(1)] = tag
        if tag in ('include', 'ViewStub'):
            mm = re.search(r'(?<!:)layout="@layout/(\w+)"|android:layout="@layout/(\w+)"', attrs)
            if mm:
                out.update(ids_of(mm.group(1) or mm.group(2), seen))
        if tag == 'fragment':
            pass
    return out
all_ids = set()
for n in layouts:
    all_ids |= set(ids_of(n))
lookup = re.compile(r'(?:findViewById|findView|getView|ActionBarUtils\.\w+|\$)\s*\((?:[^();]|\([^()]*\))*?R\.id\.(\w+)')
lay = re.compile(r'R\.layout\.(\w+)')
bytag = {}
for n, x in layouts.items():
    for t in set(re.findall(r'<([\w.]+\.\w+)', x)):
        bytag.setdefault(t, set()).add(n)
simple = {}
for path in v4:
    simple.setdefault(os.path.basename(path)[:-5], []).append(path)
def layouts_of(path, depth=0):
    if depth > 6 or not os.path.exists(os.path.join(root, path)):
        return set()
    src = open(os.path.join(root, path), encoding='utf-8').read()
    cls = path.replace('src/main/java/', '')[:-5].replace('/', '.')
    out = set(lay.findall(src)) | bytag.get(cls, set())
    m = re.search(r'class\s+\w+(?:<[^{]*?>)?\s+extends\s+([\w.]+)', src)
    if m:
        for p in simple.get(m.group(1).split('.')[-1], []):
            out |= layouts_of(p, depth + 1)
    return out
if '--types' not in sys.argv:
    for path in sorted(v4):
        if not path.endswith('.java') or not os.path.exists(os.path.join(root, path)):
            continue
        src = open(os.path.join(root, path), encoding='utf-8').read()
        used = layouts_of(path)
        looked = [m.group(1) for m in lookup.finditer(src)]
        if not looked:
            continue
        have = {}
        for l in used:
            have.update(ids_of(l))
        missing = sorted(set(i for i in looked if i not in have))
        if missing:
            print(path.replace('src/main/java/co/syvizo/', ''), 'layouts=' + ','.join(sorted(used)))
            for i in missing:
                print('   ', '!!' if i not in all_ids else '  ', i)

else:
    # class -> superclass (full names) for V4 sources
    sup = {}
    pkg_of = {}
    for path in v4:
        if not path.endswith('.java') or not os.path.exists(path): continue
        src = open(path, encoding='utf-8').read()
        cls = path.replace('src/main/java/', '')[:-5].replace('/', '.')
        m = re.search(r'class\s+\w+(?:<[^{]*?>)?\s+extends\s+([\w.]+)', src)
        if m:
            base = m.group(1)
            if '.' not in base:
                im = re.search(r'import\s+([\w.]+\.%s);' % base, src)
                base = im.group(1) if im else cls.rsplit('.', 1)[0] + '.' + base
            sup[cls] = base
    def extends(tag, want):
        seen = 0
        while tag and seen < 20:
            if tag == want: return True
            tag = sup.get(tag); seen += 1
        return False
    def full_tags(name, seen=None):
        seen = seen or set()
        if name in seen or name not in layouts: return {}
        seen.add(name); x = layouts[name]; out = {}
        for m in re.finditer(r'<([\w.]+)((?:[^>"]|"[^"]*")*)>', x):
            tag, attrs = m.group(1), m.group(2)
            mm = re.search(r'android:id="@\+?id/(\w+)"', attrs)
            if mm: out[mm.group(1)] = tag
            if tag in ('include', 'ViewStub', 'android.support.v7.widget.ViewStubCompat'):
                ll = re.search(r'layout="@layout/(\w+)"', attrs)
                if ll:
                    inner = full_tags(ll.group(1), seen)
                    out.update(inner)
                    ii = re.search(r'android:inflatedId="@\+?id/(\w+)"', attrs)
        return out
    cast = re.compile(r'\(\s*([A-Z]\w*)\s*\)\s*(?:\w+\.)*(?:findViewById|getView)\s*\(\s*R\.id\.(\w+)\s*\)')
    cls_arg = re.compile(r'findView\s*\((?:[^();]|\([^()]*\))*?R\.id\.(\w+)\s*,\s*([A-Z]\w*)\.class')
    for path in sorted(v4):
        if not path.endswith('.java') or not os.path.exists(path): continue
        src = open(path, encoding='utf-8').read()
        pairs = [(t, i) for t, i in cast.findall(src)] + [(t, i) for i, t in cls_arg.findall(src)]
        if not pairs: continue
        tags = {}
        for l in layouts_of(path): tags.update(full_tags(l))
        cls = path.replace('src/main/java/', '')[:-5].replace('/', '.')
        for t, i in pairs:
            if i not in tags: continue
            im = re.search(r'import\s+(co\.syvizo[\w.]*\.%s);' % t, src)
            want = im.group(1) if im else None
            if not want:
                same = cls.rsplit('.', 1)[0] + '.' + t
                if os.path.exists('src/main/java/' + same.replace('.', '/') + '.java'): want = same
            if not want: continue
            tag = tags[i]
            if not extends(tag, want):
                print(path.replace('src/main/java/co/syvizo/', ''), i, 'wants', want.replace('co.syvizo.', ''), 'layout has', tag.replace('co.syvizo.', ''))
