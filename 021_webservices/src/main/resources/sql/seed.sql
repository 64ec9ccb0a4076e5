-- domaines de messagerie des porteurs (adresses login@domaine), lus par le service mailAutorise
UPDATE porteur SET domaine = 'p1.ent.exemple.org' WHERE code = 'P1';
UPDATE porteur SET domaine = 'p2.ent.exemple.org' WHERE code = 'P2';
